// Stand-in for Firebase JobDispatcher's JobService: the Service a job runs in. Nothing starts jobs
// here; a test takes a kept job from FirebaseJobDispatcher.getJobs() and calls onStartJob(job)
// itself.
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class JobService extends Service {
    public abstract boolean onStartJob(JobParameters job);

    public abstract boolean onStopJob(JobParameters job);

    /** The stand-in dispatcher keeps its jobs either way, so this only ends the run. */
    public void jobFinished(JobParameters job, boolean needsReschedule) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
