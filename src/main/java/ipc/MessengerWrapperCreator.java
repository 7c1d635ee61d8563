package ipc;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a MessengerWrapper from the binder MessengerWrapper.writeToParcel wrote.
 */
final class MessengerWrapperCreator implements Parcelable.Creator<MessengerWrapper> {
    @Override
    public MessengerWrapper createFromParcel(Parcel source) {
        IBinder binder = source.readStrongBinder();
        return binder != null ? new MessengerWrapper(binder) : null;
    }

    @Override
    public MessengerWrapper[] newArray(int size) {
        return new MessengerWrapper[size];
    }
}
