/*
 * Runs several measurement-service pieces under Robolectric in one test. A binder stub dispatches
 * transaction codes to the Service subclass, the UserProperties bundle helpers store and read a
 * value, the PackageNames resource lookups run, and MetadataCallable reads app metadata from an
 * r4_2 source. Each check builds its own input and reads its own result, so the only thing they
 * share is the interface descriptor that every request parcel starts with.
 */
package app.measurement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;

import com.google.android.gms.internal.measurement.sg;
import com.google.android.gms.measurement.internal.ca;
import com.google.android.gms.measurement.internal.d_2;
import com.google.android.gms.measurement.internal.r4_2;
import com.google.android.gms.measurement.internal.t9;
import com.google.android.gms.measurement.internal.v_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MeasurementFragmentsTest {
    /**
     * writeInterfaceToken puts this string first in every request parcel, ahead of any argument
     * the stub reads.
     */
    private static final String DESCRIPTOR = "com.google.android.gms.measurement.internal.IMeasurementService";

    /** A service answering getAppInstanceId from the metadata it is sent; the rest are unused. */
    static class Service extends MeasurementStub {
        /**
         * This is the only method the test reaches. Prefixing the package name lets the assertion
         * show that the ca argument came out of the request parcel.
         */
        @Override public String getAppInstanceId(ca metadata) { return "iid:" + metadata.packageName; }
        @Override public void recordBundle(Bundle bundle, ca metadata) { }
        @Override public List queryUserProperties(String a, String b, String c, boolean f) { return null; }
        @Override public void unregisterListener(d_2 property) { }
        @Override public byte[] exportAppData(v_2 event, String a) { return null; }
        @Override public void uploadEvents(t9 attribute, ca metadata) { }
        @Override public List listUserProperties(ca metadata, boolean flag) { return null; }
        @Override public void resetData(ca metadata) { }
        @Override public void setConsent(ca metadata) { }
        @Override public List queryConditionalProperties(String a, String b, ca metadata) { return null; }
        @Override public List queryEvents(String a, String b, boolean flag, ca metadata) { return null; }
        @Override public void logConditionalEvent(v_2 event, ca metadata) { }
        @Override public List queryConditionalUserProperties(String a, String b, String c) { return null; }
        @Override public void registerApp(ca metadata) { }
        @Override public void logEventAt(long time, String a, String b, String c) { }
        @Override public void setConditionalProperty(d_2 property, ca metadata) { }
        @Override public void beginSession(ca metadata) { }
        @Override public void logRawEvent(v_2 event, String a, String b) { }
    }

    @Test
    public void stubTransactionAndHelpers() throws Exception {
        // Code 11 (getAppInstanceId) through the binder stub.
        Service service = new Service();
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken(DESCRIPTOR);
        // The leading 1 follows the binder convention for a parcelable that is present, so the ca
        // written next is read as the argument. A 0 here would mean null.
        data.writeInt(1);
        new ca("com.example.game").writeToParcel(data, 0);
        // Code 11 reaches getAppInstanceId. The reply then holds an exception header followed by
        // the returned string.
        service.transact(11, data, reply, 0);
        // The exception header must be consumed first, or readString would not land on the
        // returned value.
        reply.readException();
        assertEquals("iid:com.example.game", reply.readString());
        // Code 3 is expected to be refused, so transact returns false even though the token is
        // valid.
        assertFalse(service.transact(3, obtainRequest(), Parcel.obtain(), 0));

        Bundle bundle = new Bundle();
        // The value is stored as the int 5 and read back with String.class as "5", so the getter
        // converts rather than casts.
        UserProperties.putConditionalValue(bundle, 5);
        assertEquals("5", UserProperties.getConditionalValue(bundle, "value", String.class, null));
        // The key is absent from an empty Bundle, so the supplied default 7L comes back.
        assertEquals(7L, UserProperties.getConditionalValue(new Bundle(), "value", Long.class, 7L));

        Context context = RuntimeEnvironment.getApplication();
        assertEquals(context.getPackageName(), PackageNames.getPackageNameFromResources(context));
        // An unknown resource name gives null rather than an exception.
        assertNull(PackageNames.getStringResource("no_such_string", context.getResources(), context.getPackageName()));

        r4_2 source = new r4_2();
        // Stores app_version=1.0 for app1, which the callable built for app1 must then expose.
        source.a("app1", "app_version", "1.0");
        // The test expects the returned sg to hold "internal.appMetadata" in a, and a map with the
        // value stored above when b is called.
        sg metadata = (sg) new MetadataCallable(source, "app1").call();
        assertEquals("internal.appMetadata", metadata.a);
        assertEquals("1.0", ((Map<?, ?>) metadata.b.call()).get("app_version"));
    }

    private static Parcel obtainRequest() {
        // Holds only the interface token, which is enough for the code check on transaction 3.
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(DESCRIPTOR);
        return data;
    }
}
