/*
 * Client-side Binder proxy base: subclasses get a parcel already stamped with the interface
 * descriptor from newParcel, fill it, then pass it to transactAndRead or transactOneWay, which
 * send it and recycle it.
 */
package app.ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 代理基类
 */

public class BaseProxy implements IInterface {
    private final IBinder binder;
    private final String descriptor;

    protected final Parcel newParcel() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(this.descriptor);
        return data;
    }

    protected final void transactAndRead(int methodId, Parcel data) throws RemoteException {
        Parcel resultData = Parcel.obtain();
        try {
            this.binder.transact(methodId, data, resultData, 0);
            // Rethrows any exception the remote side wrote into the reply; the finally block still
            // recycles both parcels.
            resultData.readException();
        } finally {
            data.recycle();
            resultData.recycle();
        }
    }

    protected final void transactOneWay(int methodId, Parcel data) throws RemoteException {
        try {
            // No reply parcel is given because a one-way call returns without waiting for the
            // remote side.
            this.binder.transact(methodId, data, null, IBinder.FLAG_ONEWAY);
        } finally {
            data.recycle();
        }
    }

    protected BaseProxy(IBinder delegate, String descriptor) {
        this.binder = delegate;
        this.descriptor = descriptor;
    }

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }
}
