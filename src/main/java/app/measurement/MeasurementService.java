/*
 * Declares the calls a measurement service accepts across a Binder connection. Each one can throw
 * RemoteException, and MeasurementStub maps incoming transaction codes onto these methods. The
 * argument order here is the order MeasurementStub reads the arguments from the parcel, so
 * changing a signature means changing the matching case there too.
 */
package app.measurement;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import androidx.annotation.Nullable;

import com.google.android.gms.measurement.internal.ca;
import com.google.android.gms.measurement.internal.d_2;
import com.google.android.gms.measurement.internal.t9;
import com.google.android.gms.measurement.internal.v_2;

import java.util.List;

public abstract interface MeasurementService extends IInterface
{
  /**
   * Transaction 19; the Bundle is read from the parcel before the metadata.
   */
  abstract void recordBundle(Bundle bundle, ca metadata)
    throws RemoteException;

  abstract List queryUserProperties(String first, @Nullable String second, @Nullable String third, boolean flag)
    throws RemoteException;

  abstract void unregisterListener(d_2 property)
    throws RemoteException;

  /**
   * Transaction 9; the returned array may be null and is written back to the caller as a byte
   * array either way.
   */
  abstract @Nullable byte[] exportAppData(v_2 event, String first)
    throws RemoteException;

  abstract void uploadEvents(t9 attribute, ca metadata)
    throws RemoteException;

  abstract @Nullable List listUserProperties(ca metadata, boolean flag)
    throws RemoteException;

  abstract void resetData(ca metadata)
    throws RemoteException;

  abstract void setConsent(ca metadata)
    throws RemoteException;

  abstract List queryConditionalProperties(@Nullable String first, @Nullable String second, ca metadata)
    throws RemoteException;

  abstract List queryEvents(@Nullable String first, @Nullable String second, boolean flag, ca metadata)
    throws RemoteException;

  /**
   * Transaction 11; the returned string, possibly null, is the only value written into the reply
   * after the header.
   */
  abstract @Nullable String getAppInstanceId(ca metadata)
    throws RemoteException;

  abstract void logConditionalEvent(v_2 event, ca metadata)
    throws RemoteException;

  abstract List queryConditionalUserProperties(String first, @Nullable String second, @Nullable String third)
    throws RemoteException;

  abstract void registerApp(ca metadata)
    throws RemoteException;

  /**
   * Transaction 10; time is read as a long ahead of the three strings.
   */
  abstract void logEventAt(long time, @Nullable String first, @Nullable String second, String third)
    throws RemoteException;

  abstract void setConditionalProperty(d_2 property, ca metadata)
    throws RemoteException;

  abstract void beginSession(ca metadata)
    throws RemoteException;

  abstract void logRawEvent(v_2 event, String first, @Nullable String second)
    throws RemoteException;
}
