package ipc;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.util.SparseArray;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Queue;

/**
 * A connection to a remote Messenger (target). QueueRunner sends its pending requests while the
 * state is 2 (connected); replies come back to messenger with the request id in arg1.
 */
final class MessengerConnection implements Handler.Callback {
    int state;
    final Queue<IpcRequest> pendingRequests = new ArrayDeque<>();
    final SparseArray<IpcRequest> activeRequests = new SparseArray<>();
    final MessengerIpcClient ipcClient;
    final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper(), this));
    MessengerWrapper target;

    MessengerConnection(MessengerIpcClient ipcClient) {
        this.ipcClient = ipcClient;
    }

    @Override
    public boolean handleMessage(Message message) {
        IpcRequest request;
        synchronized (this) {
            request = activeRequests.get(message.arg1);
            if (request == null) {
                return true;
            }
            activeRequests.remove(message.arg1);
        }
        Bundle data = message.getData();
        request.result.trySetResult(data.getBundle("data"));
        return true;
    }

    /** Nothing left to send; requests already sent still wait for their replies. */
    synchronized void onQueueDrained() {
    }

    /** The connection is lost (state 4): every pending and sent request fails. */
    synchronized void fail(int code, String message) {
        state = 4;
        IOException error = new IOException("Connection failed (" + code + "): " + message);
        for (IpcRequest request : pendingRequests) {
            request.result.trySetException(error);
        }
        pendingRequests.clear();
        for (int i = 0; i < activeRequests.size(); i++) {
            activeRequests.valueAt(i).result.trySetException(error);
        }
        activeRequests.clear();
    }

    /** A sent request that is still waiting for its reply fails. */
    synchronized void timeout(int requestId) {
        IpcRequest request = activeRequests.get(requestId);
        if (request != null) {
            activeRequests.remove(requestId);
            request.result.trySetException(new IOException("Timed out waiting for response"));
        }
    }
}
