// Stand-in for the in-house cross-promotion panel (obfuscated c.c.a.a.c_2) laid over the game's
// layout. The stand-in shows no panel.
package c.c.a.a;

import android.content.Context;
import android.widget.RelativeLayout;

public class c_2 {
    /** True while the panel itself has taken the player out of the game; never, here. */
    public boolean r;

    public c_2(Context context, int gameId, RelativeLayout gameLayout, String adColonyZoneId, int orientation) {
    }
}
