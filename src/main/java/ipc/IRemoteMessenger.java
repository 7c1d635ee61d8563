/*
 * Binder interface whose single call delivers an android.os.Message to a remote endpoint.
 */
package ipc;

import android.os.IInterface;
import android.os.Message;
import android.os.RemoteException;

/**
 * 远程消息传递接口
 */
interface IRemoteMessenger extends IInterface {
    void send(Message message) throws RemoteException;
}
