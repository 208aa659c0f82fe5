/*
 * Runnable that, when run, reports the captured job as finished to its JobInfoSchedulerService.
 * create returns it typed as a plain Runnable.
 */
package unnamed;

import android.app.job.JobParameters;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;

public final class JobFinishRunnable implements Runnable
{

    public final JobInfoSchedulerService service;
    public final JobParameters parameters;

    public JobFinishRunnable(JobInfoSchedulerService service, JobParameters parameters)
    {
        this.service = service;
        this.parameters = parameters;
    }

    public static Runnable create(JobInfoSchedulerService service, JobParameters parameters)
    {
        return new JobFinishRunnable(service, parameters);
    }

    @Override
    public void run()
    {
        // false tells JobScheduler not to reschedule. The parameters must be the ones the system
        // gave for this job.
        this.service.jobFinished(this.parameters, false);
    }
}
