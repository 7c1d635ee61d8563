package app.review;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.reviewservice.InAppReviewService;
import app.reviewservice.RemoteTask;
import app.reviewservice.ServiceLogger;

/**
 * Binds the review service on the first task, runs tasks once it is connected and unbinds when no
 * task is pending any more. A failed bind fails every pending task with ReviewException.
 */
final class ReviewServiceConnection implements ServiceConnection {
    private final Context context;
    private final ServiceLogger logger;
    private final Intent intent;
    private final List<RemoteTask> waitingTasks = new ArrayList<>();
    private final Set<TaskCompletionSource> pendingSources = new HashSet<>();
    private boolean bound;
    private InAppReviewService service;

    ReviewServiceConnection(Context context, ServiceLogger logger, Intent intent) {
        this.context = context;
        this.logger = logger;
        this.intent = intent;
    }

    synchronized void run(RemoteTask task, TaskCompletionSource source) {
        pendingSources.add(source);
        if (service != null) {
            task.run();
            return;
        }
        waitingTasks.add(task);
        if (!bound) {
            logger.info("Initiate binding to the service.");
            bound = context.bindService(intent, this, Context.BIND_AUTO_CREATE);
            if (!bound) {
                failPending("Failed to bind to the service.");
            }
        }
    }

    InAppReviewService getService() {
        return service;
    }

    synchronized void removeTask(TaskCompletionSource source) {
        pendingSources.remove(source);
        if (pendingSources.isEmpty() && waitingTasks.isEmpty() && bound) {
            logger.info("Unbind from service.");
            bound = false;
            service = null;
            context.unbindService(this);
        }
    }

    @Override
    public synchronized void onServiceConnected(ComponentName name, IBinder binder) {
        logger.info("ServiceConnectionImpl.onServiceConnected(%s)", name);
        service = InAppReviewService.asInterface(binder);
        if (service == null) {
            bound = false;
            context.unbindService(this);
            failPending("The service returned no binder.");
            return;
        }
        List<RemoteTask> tasks = new ArrayList<>(waitingTasks);
        waitingTasks.clear();
        for (RemoteTask task : tasks) {
            task.run();
        }
    }

    @Override
    public synchronized void onServiceDisconnected(ComponentName name) {
        logger.info("ServiceConnectionImpl.onServiceDisconnected(%s)", name);
        service = null;
        if (bound) {
            bound = false;
            context.unbindService(this);
        }
        failPending("The service disconnected.");
    }

    private void failPending(String message) {
        waitingTasks.clear();
        for (TaskCompletionSource source : new ArrayList<>(pendingSources)) {
            source.trySetException(new ReviewException(message, null));
        }
        pendingSources.clear();
    }
}
