package ipc;

import android.content.Context;

import java.util.concurrent.ScheduledExecutorService;

/**
 * The context and the scheduler shared by the client's connections.
 */
final class MessengerIpcClient {
    private final Context context;
    private final ScheduledExecutorService executor;

    MessengerIpcClient(Context context, ScheduledExecutorService executor) {
        this.context = context.getApplicationContext();
        this.executor = executor;
    }

    static Context getContext(MessengerIpcClient client) {
        return client.context;
    }

    static ScheduledExecutorService getExecutor(MessengerIpcClient client) {
        return client.executor;
    }
}
