/*
 * Plays one looping music track for the whole process through a single static MediaPlayer, with
 * timed volume fades. startMusic builds a paused player if none exists, then binds this service
 * through the application context. Callers holding the bound instance start playback with fadeIn
 * or playFadeIn and stop it with fadeOut. All state is static and shared between callers and the
 * timer threads that step the volume. The playbackBlocked flag can stop fadeIn from starting
 * anything.
 */
package com.ralrozo.commonlibrary;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.os.PowerManager;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

public class MusicService extends Service implements MediaPlayer.OnErrorListener {

	private final IBinder binder = new LocalBinder();
	public static Context appContext;
	public static MediaPlayer mediaPlayer;
	static int musicResId;
	static int fadeInDuration;
	static boolean playbackBlocked;
	/**
	 * Linear level from 0 to 100 that every fade step moves by one. adjustVolume turns it into the
	 * player's real volume.
	 */
	private static int volumeLevel;
	static boolean initialized;
	static MusicServiceConnection serviceConnection;

	/**
	 * Any existing player is released first, so at most one player is held. Exceptions from
	 * setLooping are logged, not thrown.
	 */
	private static void initPlayer(Context context, int musicResId, int fadeInDuration) {
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		mediaPlayer = MediaPlayer.create(context, musicResId);
		try {
			mediaPlayer.setLooping(true);
		}catch (Exception e)
		{
			System.err.println("--Music Service Initialization Error On SetLooping");
		}
	}

	public static void startMusic(final Context context,int musicResId, int fadeInDuration) {
		// A later start in this process replaces the earlier binding instead of adding one. Both are
		// made through the application, so no binding holds an Activity.
		if (serviceConnection != null)
			context.getApplicationContext().unbindService(serviceConnection);
		serviceConnection = new MusicServiceConnection();
		MusicService.musicResId = musicResId;
		MusicService.fadeInDuration = fadeInDuration;

		PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
		pm.isScreenOn();
		
		// The track is prepared but left paused, so sound starts only with a later fade in. An
		// existing player is kept as it is, with its current track.
		if (mediaPlayer == null) {
			initPlayer(context, musicResId, fadeInDuration);
			
			try {
				mediaPlayer.pause();
			}catch (Exception e)
			{
				System.err.println("--Music Service Initialization Error On Pause");
			}
		}


		bindToService(context);
	}

	static private void adjustVolume(int delta) {
		volumeLevel += delta;
		if (volumeLevel < 0) {
			volumeLevel = 0;
		} else if (volumeLevel > 100) {
			volumeLevel = 100;
		}
		// Map the linear level (0..100) onto a logarithmic volume (0..1)
		float numLevel = (float)Math.log(100 - volumeLevel) / (float)Math.log(100);
		float logVolumeLevel = 1 - numLevel;
		
		if (logVolumeLevel < 0){
			logVolumeLevel = 0;
		} else if (logVolumeLevel > 1){
			logVolumeLevel = 1;
		}
		
		if (mediaPlayer != null) {
			try {
				mediaPlayer.setVolume(logVolumeLevel, logVolumeLevel);
			}catch (Exception e)
			{
				System.err.println("--Music Stop Play Timer Thread Error");
			}
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	/**
	 * Used for local binding to the service.
	 */
	public class LocalBinder extends Binder {
		MusicService getService() {
			return MusicService.this;
		}
	}

	/**
	 * The finally block clears the field even if stop throws, so the next startMusic builds a new
	 * player. Returning false lets MediaPlayer go on to call its completion listener.
	 */
	@Override
	public boolean onError(MediaPlayer player, int what, int extra) {
		Toast.makeText(appContext, "--Music Player Failed", Toast.LENGTH_SHORT).show();
		if (mediaPlayer != null) {
			try {
				mediaPlayer.stop();
				mediaPlayer.release();
			} finally {
				mediaPlayer = null;
			}
		}
		return false;
	}
	
	private static void bindToService(Context context){

		try {
			context.getApplicationContext().bindService(new Intent(context, MusicService.class), serviceConnection,Context.BIND_AUTO_CREATE);
		}catch (Exception e)
		{
			System.err.println("--Music Service Initialization Error");
		}

	}
	
	public void playFadeIn(final Context context, final int resId, final int duration){
		// Playing a track on request lifts the block set when music was off at launch.
		enablePlayback();
		// Each call builds a new player, so the track restarts from the beginning. The fade runs
		// on its own thread.
		initPlayer(context, resId, duration);

		new Thread(new Runnable() {
			public void run() {
				fadeIn(duration);
			}
		}).start();
	}

	protected void fadeIn(final int duration) {
		if (playbackBlocked) { return; }

		if (duration > 0) {
			// A duration of zero or less skips the ramp and starts playback at full volume.
			volumeLevel = 0;
		}else{
			volumeLevel = 100;
		}
		adjustVolume(0);
		try {
			if (mediaPlayer != null && !isPlaying()) {
				mediaPlayer.start();
			}
		}catch (Exception e)
		{
			System.err.println("--Music Play Timer Thread Error");
		}
		if (duration > 0) {
			// The daemon timer raises the level by one per tick and cancels itself once the level
			// reaches 100.
			final Timer timer = new Timer(true);
			TimerTask task = new TimerTask() {
				public void run() {
					try {
						adjustVolume(1);
						if (volumeLevel == 100) {
							timer.cancel();
							timer.purge();
						}
					}catch (Exception e)
					{
						System.err.println("--Music Play Timer Thread Error");
					}
				}
			};
			// one step per 1/100 of the duration, at least 1 ms
			long time = (duration / 100 != 0) ? duration / 100 : 1;
			// For example, a duration of 3000 gives 30 ms per step, so 100 steps take about 3 s.
			timer.schedule(task, time, time);
		}
	}

	public void fadeOut(int duration) {

		if (duration > 0) {
			volumeLevel = 100;
		}else{
			// With a duration of zero or less, no timer is created, so the volume drops to 0 but
			// the player is not paused.
			volumeLevel = 0;
		}
		adjustVolume(0);
		if (duration > 0) {
			final Timer timer = new Timer(true);
			TimerTask task = new TimerTask() {
				public void run() {
					try {
						adjustVolume(-1);
						if (volumeLevel == 0) {
							// When the level reaches 0, the player is paused, not stopped, so a
							// later fadeIn can resume the same track.
							if (mediaPlayer != null && isPlaying()) {
								mediaPlayer.pause();
							}
							timer.cancel();
							timer.purge();
						}
					}catch (Exception e)
					{
						System.err.println("--Music Pause Timer Thread Error");
					}
				}
			};
			// one step per 1/100 of the duration, at least 1 ms
			long time = (duration / 100 != 0) ? duration / 100 : 1;
			timer.schedule(task, time, time);
		}
	}

	/** Fades the music in if a player exists and is not already playing.
	 */
	public void fadeInIfNotPlaying(int duration) {
		if (mediaPlayer != null){
			if (!isPlaying())
			{
				fadeIn(duration);
			}
		}
	}

	/**
	 * Only fadeIn reads this flag. fadeOut ignores it, and playFadeIn clears it.
	 */
	public static void disablePlayback() {
		playbackBlocked = true;
	}

	public static void enablePlayback() {
		playbackBlocked = false;
	}
	
	/* Returns true if the player exists and is playing; false otherwise or on error. */
	public static boolean isPlaying(){
		boolean isPlaying = false;
		if (mediaPlayer != null) {
			try {
				isPlaying = mediaPlayer.isPlaying();
			} catch (Exception e) {
			}
		}
		return isPlaying;
	}

}
