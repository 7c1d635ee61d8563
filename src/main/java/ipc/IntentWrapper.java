/*
 * Safe-parcelable holder for one Intent: writeToParcel stores it as field 1 inside an object
 * header, and IntentWrapperCreator reads that field back to rebuild the wrapper.
 */
package ipc;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class IntentWrapper extends AbstractSafeParcelable {
    public static final Parcelable.Creator<IntentWrapper> CREATOR = new IntentWrapperCreator();
    Intent intent;

    public IntentWrapper(Intent intent) {
        this.intent = intent;
    }
    @Override
    public void writeToParcel(Parcel out, int flags) {
        int i = SafeParcelWriter.beginObjectHeader(out);
        // Field id 1 must match the case in IntentWrapperCreator, or the intent is skipped as an
        // unknown field when read back.
        SafeParcelWriter.writeParcelable(out, 1, this.intent, flags, false);
        SafeParcelWriter.finishObjectHeader(out,i);
    }

    public Intent getIntent() {
        return this.intent;
    }
}
