// Stand-in for the measurement library's app metadata parcel (obfuscated ca): a Parcelable with a CREATOR,
// carrying its packageName.
package com.google.android.gms.measurement.internal;

import android.os.Parcel;
import android.os.Parcelable;

public class ca implements Parcelable {
    public static final Creator<ca> CREATOR = new Creator<ca>() {
        @Override
        public ca createFromParcel(Parcel in) {
            return new ca(in.readString());
        }

        @Override
        public ca[] newArray(int size) {
            return new ca[size];
        }
    };

    public final String packageName;

    public ca(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
    }
}
