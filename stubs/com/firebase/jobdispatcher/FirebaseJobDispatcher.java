// Stand-in for Firebase JobDispatcher's FirebaseJobDispatcher: keeps the jobs it is given, one per
// tag, and cancels them by tag. It never starts them; a test reads them with getJobs() and runs
// one by calling its service's a(job).
package com.firebase.jobdispatcher;

import java.util.ArrayList;
import java.util.List;

public class FirebaseJobDispatcher {
    private final List<Job> jobs = new ArrayList<>();

    public FirebaseJobDispatcher(GooglePlayDriver driver) {
    }

    public Job.Builder newJobBuilder() {
        return new Job.Builder();
    }

    /** A job whose tag is already kept replaces that one only when it asks to. */
    public synchronized void mustSchedule(Job job) {
        for (Job kept : jobs) {
            if (kept.getTag().equals(job.getTag())) {
                if (!job.replaceCurrent)
                    return;
                jobs.remove(kept);
                break;
            }
        }
        jobs.add(job);
    }

    /** cancel */
    public synchronized void a(String tag) {
        for (int i = jobs.size() - 1; i >= 0; i--) {
            if (tag.equals(jobs.get(i).getTag()))
                jobs.remove(i);
        }
    }

    /** Test hook: the jobs kept now, in the order they were scheduled. */
    public synchronized List<Job> getJobs() {
        return new ArrayList<>(jobs);
    }
}
