/*
 * Receives Binder transactions for the measurement service and turns each one into a call on the
 * abstract MeasurementService methods that a subclass implements. handleTransact switches on the
 * transaction code, takes the arguments off data in a fixed order, calls the matching method, then
 * writes the reply. Codes with no case return false; handled ones return true.
 */
package app.measurement;

import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

import app.ipc2.RemoteStub;
import com.google.android.gms.internal.measurement.q0_2;
import com.google.android.gms.measurement.internal.ca;
import com.google.android.gms.measurement.internal.d_2;
import com.google.android.gms.measurement.internal.t9;
import com.google.android.gms.measurement.internal.v_2;

import java.util.List;

public abstract class MeasurementStub extends RemoteStub
  implements MeasurementService
{
  public MeasurementStub()
  {
    super("com.google.android.gms.measurement.internal.IMeasurementService");
  }

  @Override
  protected final boolean handleTransact(int code, Parcel data, Parcel reply, int flags)
    throws RemoteException
  {
    // Codes run from 1 to 20, with no case for 3 or 8. Each case must read its arguments in
    // exactly the order the caller wrote them, because a Parcel is consumed sequentially and one
    // misplaced read shifts every later field.
    switch (code)
    {
    case 1:
    {
      v_2 event = (v_2)q0_2.a(data, v_2.CREATOR);
      ca metadata = (ca)q0_2.a(data, ca.CREATOR);
      q0_2.c(data);
      logConditionalEvent(event, metadata);
      // writeNoException goes into the reply before any result, because the receiving side reads
      // the exception header ahead of the payload. Void calls write nothing else.
      reply.writeNoException();
      break;
    }
    case 2:
    {
      t9 attribute = (t9)q0_2.a(data, t9.CREATOR);
      ca metadata = (ca)q0_2.a(data, ca.CREATOR);
      q0_2.c(data);
      uploadEvents(attribute, metadata);
      reply.writeNoException();
      break;
    }
    case 4:
    {
      ca metadata = (ca)q0_2.a(data, ca.CREATOR);
      q0_2.c(data);
      resetData(metadata);
      reply.writeNoException();
      break;
    }
    case 5:
    {
      v_2 event = (v_2)q0_2.a(data, v_2.CREATOR);
      String first = data.readString();
      String second = data.readString();
      q0_2.c(data);
      logRawEvent(event, first, second);
      reply.writeNoException();
      break;
    }
    case 6:
    {
      ca metadata = (ca)q0_2.a(data, ca.CREATOR);
      q0_2.c(data);
      beginSession(metadata);
      reply.writeNoException();
      break;
    }
    case 7:
    {
      ca metadata = (ca)q0_2.a(data, ca.CREATOR);
      // Here the flag comes after the metadata, while in transactions 14 and 15 it follows the
      // strings; each case has its own layout.
      boolean flag = q0_2.f(data);
      q0_2.c(data);
      List list = listUserProperties(metadata, flag);
      reply.writeNoException();
      // The list goes in after the no-exception header. writeTypedList also accepts null, so a
      // null list from listUserProperties is passed back as absent.
      reply.writeTypedList(list);
      break;
    }
    case 9:
    {
      v_2 event = (v_2)q0_2.a(data, v_2.CREATOR);
      String first = data.readString();
      q0_2.c(data);
      byte[] bytes = exportAppData(event, first);
      reply.writeNoException();
      // A null array from exportAppData is written as a null byte array rather than rejected.
      reply.writeByteArray(bytes);
      break;
    }
    case 10:
    {
      long time = data.readLong();
      String first = data.readString();
      String second = data.readString();
      String third = data.readString();
      q0_2.c(data);
      logEventAt(time, first, second, third);
      reply.writeNoException();
      break;
    }
    case 11:
    {
      ca metadata = (ca)q0_2.a(data, ca.CREATOR);
      q0_2.c(data);
      String result = getAppInstanceId(metadata);
      reply.writeNoException();
      reply.writeString(result);
      break;
    }
    case 12:
    {
      d_2 property = (d_2)q0_2.a(data, d_2.CREATOR);
      ca metadata = (ca)q0_2.a(data, ca.CREATOR);
      q0_2.c(data);
      setConditionalProperty(property, metadata);
      reply.writeNoException();
      break;
    }
    case 13:
    {
      d_2 property = (d_2)q0_2.a(data, d_2.CREATOR);
      q0_2.c(data);
      unregisterListener(property);
      reply.writeNoException();
      break;
    }
    case 14:
    {
      String first = data.readString();
      String second = data.readString();
      boolean flag = q0_2.f(data);
      // The strings and flag come before the metadata here, the reverse of transaction 7's
      // metadata-then-flag layout.
      ca metadata = (ca)q0_2.a(data, ca.CREATOR);
      q0_2.c(data);
      List list = queryEvents(first, second, flag, metadata);
      reply.writeNoException();
      reply.writeTypedList(list);
      break;
    }
    case 15:
    {
      String first = data.readString();
      String second = data.readString();
      String third = data.readString();
      boolean flag = q0_2.f(data);
      q0_2.c(data);
      List list = queryUserProperties(first, second, third, flag);
      reply.writeNoException();
      reply.writeTypedList(list);
      break;
    }
    case 16:
    {
      String first = data.readString();
      String second = data.readString();
      ca metadata = (ca)q0_2.a(data, ca.CREATOR);
      q0_2.c(data);
      List list = queryConditionalProperties(first, second, metadata);
      reply.writeNoException();
      reply.writeTypedList(list);
      break;
    }
    case 17:
    {
      String first = data.readString();
      String second = data.readString();
      String third = data.readString();
      q0_2.c(data);
      List list = queryConditionalUserProperties(first, second, third);
      reply.writeNoException();
      reply.writeTypedList(list);
      break;
    }
    case 18:
    {
      ca metadata = (ca)q0_2.a(data, ca.CREATOR);
      q0_2.c(data);
      registerApp(metadata);
      reply.writeNoException();
      break;
    }
    case 19:
    {
      Bundle bundle = (Bundle)q0_2.a(data, Bundle.CREATOR);
      ca metadata = (ca)q0_2.a(data, ca.CREATOR);
      q0_2.c(data);
      recordBundle(bundle, metadata);
      reply.writeNoException();
      break;
    }
    case 20:
    {
      ca metadata = (ca)q0_2.a(data, ca.CREATOR);
      q0_2.c(data);
      setConsent(metadata);
      reply.writeNoException();
      break;
    }
    // Unlisted codes return false and leave reply untouched.
    default:
      return false;
    }
    return true;
  }
}
