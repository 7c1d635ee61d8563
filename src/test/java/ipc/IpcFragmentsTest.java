package ipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcel;
import android.os.RemoteException;

import app.ipc.BaseProxy;
import app.ipc.ClientFeatures;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

@RunWith(RobolectricTestRunner.class)
public class IpcFragmentsTest {

    @Test
    public void parcelRoundTripAndQueuedRequestReachesMessenger() throws Exception {
        List<Message> received = new ArrayList<>();
        Messenger remote = new Messenger(new Handler(Looper.getMainLooper(), m -> received.add(Message.obtain(m))));
        MessengerWrapper target = new MessengerWrapper(remote.getBinder());

        Parcel parcel = Parcel.obtain();
        new IntentWrapper(new Intent("a.b.ACTION")).writeToParcel(parcel, 0);
        target.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        assertEquals("a.b.ACTION", ((IntentWrapper) IntentWrapper.CREATOR.createFromParcel(parcel)).getIntent().getAction());
        assertEquals(target, MessengerWrapper.CREATOR.createFromParcel(parcel));
        assertEquals("CLIENT_TELEMETRY", ClientFeatures.FEATURES[0].getName());

        Context context = RuntimeEnvironment.getApplication();
        ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
        MessengerConnection connection = new MessengerConnection(new MessengerIpcClient(context, executor));
        connection.target = target;
        connection.state = 2;
        Bundle payload = new Bundle();
        payload.putString("k", "v");
        IpcRequest request = new IpcRequest(7, 3, payload, false);
        connection.pendingRequests.add(request);
        new QueueRunner(connection).run();
        shadowOf(Looper.getMainLooper()).idle();

        Message sent = received.get(0);
        assertEquals(3, sent.what);
        assertEquals(7, sent.arg1);
        assertEquals("v", sent.getData().getBundle("data").getString("k"));
        assertEquals(context.getPackageName(), sent.getData().getString("pkg"));

        // The remote side replies to replyTo with the request id; the request completes.
        Message reply = Message.obtain();
        reply.arg1 = 7;
        Bundle answer = new Bundle();
        answer.putBundle("data", payload);
        reply.setData(answer);
        sent.replyTo.send(reply);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(payload, request.result.getTask().getResult());
        executor.shutdownNow();
    }

    @Test
    public void aOneWayCallCarriesItsMethodId() throws Exception {
        List<Integer> codes = new ArrayList<>();
        Binder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                codes.add(code);
                return true;
            }
        };
        new BaseProxy(remote, "a.b.IService") {
            void call() throws RemoteException {
                transactOneWay(2, newParcel());
            }
        }.call();
        assertEquals(List.of(2), codes);
    }
}
