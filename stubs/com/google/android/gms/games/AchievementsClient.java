// Stand-in for Play Games' AchievementsClient: records what the game unlocks (read by tests from
// the public static fields) and hands out an intent for the achievements screen.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AchievementsClient {
    /** Achievement ids in the order they were first unlocked. */
    public static final List<String> unlocked = new ArrayList<>();
    /** Steps added to each incremental achievement. */
    public static final Map<String, Integer> steps = new HashMap<>();

    AchievementsClient() {
    }

    public void unlock(String id) {
        synchronized (unlocked) {
            if (!unlocked.contains(id))
                unlocked.add(id);
        }
    }

    public void increment(String id, int numSteps) {
        synchronized (steps) {
            Integer done = steps.get(id);
            // Sums without limit and never unlocks; Play Games caps at the total steps and unlocks
            // the achievement on reaching it.
            steps.put(id, (done == null ? 0 : done) + numSteps);
        }
    }

    public Task<Intent> getAchievementsIntent() {
        TaskCompletionSource<Intent> source = new TaskCompletionSource<>();
        source.setResult(new Intent("stub.games.SHOW_ACHIEVEMENTS"));
        return source.getTask();
    }
}
