package com.ralrozo.wordsearch2018;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Draws frames until runState is set to anything but 1, sleeping 1 ms between passes.
 */
public class DrawLoopThread extends Thread {
    private GameView gameView;
    public SurfaceHolder holder;
    /**
     * Static, so it applies to every loop. While true, a drawn canvas is not posted and
     * canvasLocked stays true, so later passes draw nothing.
     */
    private static boolean holdCanvas;

    boolean canvasLocked;
    int runState = 1; // 1 = running

    public DrawLoopThread(SurfaceHolder surfaceHolder, GameView gameView, boolean holdCanvas) {
        this.gameView = gameView;
        this.holder = surfaceHolder;
        DrawLoopThread.holdCanvas = holdCanvas;
        canvasLocked = false;
        runState = 1;
    }

    protected static void setHoldCanvas(boolean state)
    {
        holdCanvas = state;
    }

    @Override
    public void run() {
        Canvas c;
        while (runState == 1)    //runs while runState is 1
        {
            c = null;
            // Other code synchronizing on the same holder waits while a frame is drawn.
            synchronized (holder) {
                try {
                    if (!canvasLocked) {
                        c = gameView.getHolder().lockCanvas(null);
                        canvasLocked = c != null;
                        if (c != null) {
                            gameView.drawGame(c);
                        }
                    }
                } finally {
                    // do this in a finally so that if an exception is thrown
                    // during the above, we don't leave the Surface in an
                    // inconsistent state
                    if (c != null && !holdCanvas) {
                        holder.unlockCanvasAndPost(c); // this is only to be
                                                       // called if you locked
                                                       // the canvas in your
                                                       // code
                        canvasLocked = false;
                    }
                }
            }
            // An interrupted sleep is only logged and does not end the loop.
            try {
                Thread.sleep(1);
            } catch (InterruptedException ex) {
                Logger.getLogger(DrawLoopThread.class.getName()).log(Level.SEVERE, null, ex);
            }

        }
    }
}
