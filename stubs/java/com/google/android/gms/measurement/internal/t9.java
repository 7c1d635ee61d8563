// Stand-in for the measurement library's user attribute parcel (obfuscated t9): a Parcelable with a CREATOR,
// carrying its name.
package com.google.android.gms.measurement.internal;

import android.os.Parcel;
import android.os.Parcelable;

public class t9 implements Parcelable {
    public static final Creator<t9> CREATOR = new Creator<t9>() {
        @Override
        public t9 createFromParcel(Parcel in) {
            return new t9(in.readString());
        }

        @Override
        public t9[] newArray(int size) {
            return new t9[size];
        }
    };

    public final String name;

    public t9(String name) {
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
