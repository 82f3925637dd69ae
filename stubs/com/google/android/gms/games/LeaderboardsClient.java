// Stand-in for Play Games' LeaderboardsClient: records submitted scores (read by tests from the
// public static list) and hands out an intent for the leaderboards screen.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.List;

public class LeaderboardsClient {
    /** Every submission as "leaderboardId=score", in order. */
    public static final List<String> submitted = new ArrayList<>();

    LeaderboardsClient() {
    }

    public void submitScore(String leaderboardId, long score) {
        synchronized (submitted) {
            // Only recorded here; Play Games sends the score to its servers.
            submitted.add(leaderboardId + "=" + score);
        }
    }

    public Task<Intent> getAllLeaderboardsIntent() {
        TaskCompletionSource<Intent> source = new TaskCompletionSource<>();
        source.setResult(new Intent("stub.games.SHOW_LEADERBOARDS"));
        return source.getTask();
    }
}
