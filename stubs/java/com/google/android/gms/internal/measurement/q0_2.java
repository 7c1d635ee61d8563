// Stand-in for the measurement library's binder parcel helper (obfuscated q0_2), as the
// project's MeasurementStub calls it.
package com.google.android.gms.internal.measurement;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

public final class q0_2 {
    private q0_2() {
    }

    /** Reads a typed Parcelable: an int marker (0 = null), then the object. */
    public static Parcelable a(Parcel parcel, Parcelable.Creator<? extends Parcelable> creator) {
        return parcel.readInt() == 0 ? null : creator.createFromParcel(parcel);
    }

    /** Fails when the request carried more data than was read. */
    public static void c(Parcel parcel) {
        int left = parcel.dataAvail();
        if (left > 0) {
            throw new BadParcelableException("Parcel data not fully consumed, unread size: " + left);
        }
    }

    /** Reads a boolean written as an int. */
    public static boolean f(Parcel parcel) {
        return parcel.readInt() != 0;
    }
}
