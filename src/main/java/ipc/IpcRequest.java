package ipc;

import android.os.Bundle;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * One request sent through a MessengerConnection; its result arrives in result.
 */
final class IpcRequest {
    final int requestId;
    final int what;
    final Bundle data;
    private final boolean oneWay;
    final TaskCompletionSource<Bundle> result = new TaskCompletionSource<>();

    IpcRequest(int requestId, int what, Bundle data, boolean oneWay) {
        this.requestId = requestId;
        this.what = what;
        this.data = data;
        this.oneWay = oneWay;
    }

    boolean isOneWay() {
        return oneWay;
    }

    @Override
    public String toString() {
        return "Request { what=" + what + " id=" + requestId + " oneWay=" + oneWay + "}";
    }
}
