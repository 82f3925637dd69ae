// Stand-in for Play Games' Games entry point: hands out the on-device clients below.
package com.google.android.gms.games;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public class Games {
    public static SnapshotsClient getSnapshotsClient(Context context, GoogleSignInAccount account) {
        // The account is ignored here; Play Games binds each client to that signed-in account.
        return new SnapshotsClient(context);
    }

    public static AchievementsClient getAchievementsClient(Context context, GoogleSignInAccount account) {
        return new AchievementsClient();
    }

    public static LeaderboardsClient getLeaderboardsClient(Context context, GoogleSignInAccount account) {
        return new LeaderboardsClient();
    }
}
