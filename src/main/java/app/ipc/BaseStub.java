/*
 * Server-side Binder base that attaches itself under a descriptor and routes incoming calls. User
 * call codes must carry a matching interface token. Anything the base Binder does not handle goes
 * to onInternalTransact for subclasses.
 */
package app.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 代理的Stub基类
 */
public class BaseStub extends Binder implements IInterface {

    protected BaseStub(String descriptor) {
        attachInterface(this, descriptor);
    }

    @Override
    public final boolean onTransact(int method, Parcel data, Parcel result, int flags) throws RemoteException {
        // Codes above LAST_CALL_TRANSACTION are system transactions. Binder gets the first try at
        // them. One it does not handle still falls through to the subclass, without a token check.
        if (method > IBinder.LAST_CALL_TRANSACTION) {
            if (super.onTransact(method, data, result, flags)) {
                return true;
            }
        } else {
            data.enforceInterface(getInterfaceDescriptor());
        }

        return onInternalTransact(method, data, result, flags);
    }

    protected boolean onInternalTransact(int method, Parcel data, Parcel result, int flags) throws RemoteException {
        throw null;
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }
}
