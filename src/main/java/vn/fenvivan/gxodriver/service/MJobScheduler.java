/*
 * Schedules a one-off job that runs no sooner than 3 seconds and no later than 10 seconds after
 * schedule is called. When the job runs, it starts FirebaseDatabaseService, but only if a driver
 * token is stored and the driver is not marked offline.
 */
package vn.fenvivan.gxodriver.service;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * From Android O on, restarts the driver's connection about 3 seconds after it was lost, as the
 * alarm of RestartService does before O.
 */
public class MJobScheduler extends android.app.job.JobService {

    private static final int JOB_ID = 5555;

    /**
     * Every call uses the same JOB_ID, so a second call before the job runs replaces the pending
     * job instead of queuing another.
     */
    public static void schedule(Context context) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        scheduler.schedule(new JobInfo.Builder(JOB_ID, new ComponentName(context, MJobScheduler.class))
                .setMinimumLatency(3000)
                .setOverrideDeadline(10000)
                .build());
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // A missing token reads as empty and a missing IS_RIDER_OFFLINE reads as true, so a device
        // with neither stored starts nothing.
        if (!preferences.getString("driver_token", "").isEmpty() && !preferences.getBoolean("IS_RIDER_OFFLINE", true)) {
            FirebaseDatabaseService.start(this);
        }
        // false reports the work as done within this call, so no jobFinished follows, and the job
        // does not schedule itself again.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // false asks the system not to retry a job it stopped.
        return false;
    }
}
