package app.reviewservice;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.ipc.BaseProxy;

/**
 * Binder interface of the Play Store's in-app review service. requestInAppReview is one-way
 * transaction 1 (package name, request Bundle, callback binder); the answer comes back on the
 * callback.
 */
public interface InAppReviewService extends IInterface {
    String DESCRIPTOR = "com.google.android.play.core.inappreview.protocol.IInAppReviewService";

    void requestInAppReview(String packageName, Bundle params, ReviewServiceCallback callback) throws RemoteException;

    /**
     * Wraps the service binder; null stays null.
     */
    static InAppReviewService asInterface(IBinder binder) {
        return binder == null ? null : new Proxy(binder);
    }

    final class Proxy extends BaseProxy implements InAppReviewService {
        Proxy(IBinder binder) {
            super(binder, DESCRIPTOR);
        }

        @Override
        public void requestInAppReview(String packageName, Bundle params, ReviewServiceCallback callback) throws RemoteException {
            Parcel data = newParcel();
            data.writeString(packageName);
            data.writeInt(1);
            params.writeToParcel(data, 0);
            data.writeStrongBinder(callback);
            transactOneWay(1, data);
        }
    }
}
