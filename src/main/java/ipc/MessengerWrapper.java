/*
 * Parcelable handle on a remote Binder that sends Messages through it, writes the Binder itself
 * into a Parcel, and compares and hashes by that Binder. Each of these prefers the Messenger field
 * and otherwise uses the IRemoteMessenger field.
 */
package ipc;

import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public final class MessengerWrapper implements Parcelable {
    Messenger messenger;

    IRemoteMessenger binder;

    /**
     * The constructor fills only messenger, so objects built here take the Messenger path in every
     * method.
     */
    public MessengerWrapper(IBinder binder) {
        this.messenger = new Messenger(binder);
    }

    public final void send(Message message) throws RemoteException {
        if (this.messenger != null) {
            this.messenger.send(message);
        } else {
            binder.send(message);
        }
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        if (this.messenger != null) {
            out.writeStrongBinder(this.messenger.getBinder());
        } else {
            out.writeStrongBinder(this.binder.asBinder());
        }
    }

    public final IBinder getBinder() {
        // Both branches yield the Binder that equals and hashCode rely on, so two wrappers around
        // one Binder are equal.
        return this.messenger != null ? this.messenger.getBinder() : this.binder.asBinder();
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        try {
            return getBinder().equals(((MessengerWrapper) o).getBinder());
        } catch (ClassCastException e) {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        return getBinder().hashCode();
    }

    public static final Parcelable.Creator<MessengerWrapper> CREATOR = new MessengerWrapperCreator();

}
