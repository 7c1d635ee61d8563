package app.reviewservice;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * One call to the review service, run once the service is bound. A runtime failure of the call
 * fails the task given at construction.
 */
public abstract class RemoteTask implements Runnable {
    private final TaskCompletionSource taskSource;

    protected RemoteTask(TaskCompletionSource taskSource) {
        this.taskSource = taskSource;
    }

    protected abstract void executeRequest();

    @Override
    public final void run() {
        try {
            executeRequest();
        } catch (RuntimeException e) {
            if (taskSource != null) {
                taskSource.trySetException(e);
            }
        }
    }
}
