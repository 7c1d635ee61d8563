// Stand-in for the Play Store's in-app review service, the bound service that the project's own
// app.review client (ReviewManager) binds with the action
// "com.google.android.finsky.BIND_IN_APP_REVIEW_SERVICE" and the package "com.android.vending".
// It speaks the client's binder protocol (app.reviewservice.InAppReviewService, one-way
// transaction 1: package name, request Bundle, callback binder) and answers on the callback
// (app.reviewservice.ReviewServiceCallback, transaction 1) with a Bundle holding
// "confirmation_intent", a PendingIntent that opens the asking package's store page, and
// "is_review_no_op" false, so the review flow runs and completes. The answer is posted to the main
// looper.
package playstore;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import app.ipc.BaseStub;
import app.reviewservice.InAppReviewService;
import app.reviewservice.ReviewServiceCallback;

public class InAppReviewStandInService extends Service {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final IBinder binder = new BaseStub(InAppReviewService.DESCRIPTOR) {
        @Override
        protected boolean onInternalTransact(int method, Parcel data, Parcel result, int flags) throws RemoteException {
            if (method != 1) {
                return false;
            }
            String packageName = data.readString();
            if (data.readInt() != 0) {
                Bundle.CREATOR.createFromParcel(data);
            }
            final IBinder callback = data.readStrongBinder();
            final Bundle answer = new Bundle();
            Intent storePage = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            answer.putParcelable("confirmation_intent", PendingIntent.getActivity(
                    InAppReviewStandInService.this, 0, storePage, PendingIntent.FLAG_IMMUTABLE));
            answer.putBoolean("is_review_no_op", false);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    answer(callback, answer);
                }
            });
            return true;
        }
    };

    private static void answer(IBinder callback, Bundle answer) {
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken(ReviewServiceCallback.DESCRIPTOR);
            data.writeInt(1);
            answer.writeToParcel(data, 0);
            callback.transact(1, data, null, IBinder.FLAG_ONEWAY);
        } catch (RemoteException e) {
            System.out.println("in-app review answer not delivered: " + e);
        } finally {
            data.recycle();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
