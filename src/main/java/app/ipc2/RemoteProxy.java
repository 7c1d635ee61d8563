package app.ipc2;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteProxy implements IInterface {

    private final IBinder      remote;
    private final String descriptor;

    /**
     * The data parcel is always recycled. On success the caller owns the reply and must recycle
     * it. On a RuntimeException, including one rethrown by readException, or a RemoteException, the
     * reply is recycled before it propagates.
     */
    protected final Parcel transact(int code, Parcel data) throws RemoteException
    {
        Parcel reply = Parcel.obtain();
        try
        {
            remote.transact(code, data, reply, 0);
            reply.readException();
        }
        catch(RuntimeException | RemoteException e) {
            reply.recycle();
            throw e;
        }
        finally {
            data.recycle();
        }
        return reply;
    }

    /**
     * Every request starts with the interface token, which RemoteStub checks with
     * enforceInterface.
     */
    protected final Parcel newRequest() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        return data;
    }

    protected RemoteProxy(IBinder remote, String descriptor) {
        this.remote     = remote;
        this.descriptor = descriptor;
    }

    public final IBinder asBinder() {
        return remote;
    }
}
