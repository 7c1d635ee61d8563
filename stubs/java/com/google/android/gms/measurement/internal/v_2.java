// Stand-in for the measurement library's event parcel (obfuscated v_2): a Parcelable with a CREATOR,
// carrying its name.
package com.google.android.gms.measurement.internal;

import android.os.Parcel;
import android.os.Parcelable;

public class v_2 implements Parcelable {
    public static final Creator<v_2> CREATOR = new Creator<v_2>() {
        @Override
        public v_2 createFromParcel(Parcel in) {
            return new v_2(in.readString());
        }

        @Override
        public v_2[] newArray(int size) {
            return new v_2[size];
        }
    };

    public final String name;

    public v_2(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
    }
}
