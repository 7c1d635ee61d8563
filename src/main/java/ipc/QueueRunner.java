/*
 * Drains a MessengerConnection's pending queue. Under the connection's lock it moves each request
 * to the active map and schedules its timeout, then outside the lock builds a Message and sends it
 * to the connection's target. It stops when the state is no longer 2 or the queue is empty.
 */
package ipc;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import java.util.concurrent.TimeUnit;

public final class QueueRunner implements Runnable {
    public final MessengerConnection client;


    public QueueRunner(MessengerConnection client) {
        this.client = client;
    }

    @Override
    public final void run() {
        MessengerConnection client = this.client;
        while (true) {
            IpcRequest request;
            // Holding the connection's lock keeps the state check, poll and map insert consistent
            // with other code locking the same object.
            synchronized (client) {
                if (client.state != 2) {
                    return;
                } else if (client.pendingRequests.isEmpty()) {
                    // An empty queue hands control back to the connection before the runner exits.
                    client.onQueueDrained();
                    return;
                } else {
                    request = client.pendingRequests.poll();
                    // Registering by requestId before sending lets a reply carrying that id in
                    // arg1 be matched to this request.
                    client.activeRequests.put(request.requestId, request);
                    // time the request out if no reply arrives within 30 seconds
                    MessengerIpcClient.getExecutor(client.ipcClient).schedule(new RequestTimeout(client, request), 30, TimeUnit.SECONDS);
                }
            }
            if (Log.isLoggable("MessengerIpcClient", 3)) {
                String requestText = String.valueOf(request);
                Log.d("MessengerIpcClient", new StringBuilder(requestText.length() + 8).append("Sending ").append(requestText).toString());
            }
            Context context = MessengerIpcClient.getContext(client.ipcClient);
            Messenger messenger = client.messenger;
            Message message = Message.obtain();
            message.what = request.what;
            message.arg1 = request.requestId;
            // replyTo tells the remote side where to send its answer.
            message.replyTo = messenger;
            Bundle bundle = new Bundle();
            bundle.putBoolean("oneWay", request.isOneWay());
            bundle.putString("pkg", context.getPackageName());
            bundle.putBundle("data", request.data);
            message.setData(bundle);
            try {
                client.target.send(message);
            } catch (RemoteException e) {
               // A failed send is passed to fail with code 2; the loop then goes back to the state
               // check.
               client.fail(2,e.getMessage());
            }
        }
    }
}
