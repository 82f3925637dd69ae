// Stand-in for Firebase JobDispatcher's FirebaseJobDispatcher: keeps the jobs it is given, one per
// tag, and cancels them by tag. The jobs belong to the device, as the system's scheduler keeps
// them, so every dispatcher shares one store. It never starts them; a test reads them with
// getJobs() and runs one by calling its service's onStartJob(job).
package com.firebase.jobdispatcher;

import java.util.ArrayList;
import java.util.List;

public class FirebaseJobDispatcher {
    private static final List<Job> jobs = new ArrayList<>();

    public FirebaseJobDispatcher(GooglePlayDriver driver) {
    }

    public Job.Builder newJobBuilder() {
        return new Job.Builder();
    }

    /** A job whose tag is already kept replaces that one only when it asks to. */
    public void mustSchedule(Job job) {
        synchronized (jobs) {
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
    }

    /**
     * Returns nothing here; the library's cancel returns a result code.
     */
    public void cancel(String tag) {
        synchronized (jobs) {
            for (int i = jobs.size() - 1; i >= 0; i--) {
                if (tag.equals(jobs.get(i).getTag()))
                    jobs.remove(i);
            }
        }
    }

    /** Test hook: the jobs kept now, in the order they were scheduled. */
    public List<Job> getJobs() {
        synchronized (jobs) {
            return new ArrayList<>(jobs);
        }
    }
}
