package app.reviewservice;

import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

import app.ipc.BaseStub;

/**
 * Binder callback the review service answers on: transaction 1 carries the review flow Bundle,
 * which is handed to onReviewFlowInfo.
 */
public abstract class ReviewServiceCallback extends BaseStub {
    public static final String DESCRIPTOR = "com.google.android.play.core.inappreview.protocol.IInAppReviewServiceCallback";

    protected ReviewServiceCallback() {
        super(DESCRIPTOR);
    }

    public abstract void onReviewFlowInfo(Bundle bundle) throws RemoteException;

    @Override
    protected boolean onInternalTransact(int method, Parcel data, Parcel result, int flags) throws RemoteException {
        if (method != 1) {
            return false;
        }
        onReviewFlowInfo(data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
        return true;
    }
}
