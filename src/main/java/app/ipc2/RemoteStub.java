/*
 * Binder server base that checks the interface token on app-defined codes, lets Binder handle
 * system codes, and passes the rest to handleTransact for subclasses to serve.
 */
package app.ipc2;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteStub extends Binder implements IInterface {

    protected RemoteStub(String descriptor) {
        attachInterface(this, descriptor);
    }


    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code > 0xFFFFFF) { // 자체 code 인 경우
            // A system code that Binder does not handle falls through to handleTransact without a
            // token check.
            if (super.onTransact(code, data, reply, flags)) return true;
        }
        else { // my code인 경우
            // Throws SecurityException when the token that RemoteProxy.newRequest wrote does not
            // match this stub's descriptor.
            data.enforceInterface(getInterfaceDescriptor());
        }


        return handleTransact(code, data, reply, flags);
    }

    public final IBinder asBinder() {
        return this;
    }


    // Subclasses handle their own transaction codes here.
    protected boolean handleTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        return false;
    }
}
