/*
 * Rebuilds an IntentWrapper from a safe-parcel by reading field headers up to the object's end,
 * keeping field 1 as the Intent and skipping any other field.
 */
package ipc;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class IntentWrapperCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        // end is the parcel position where this object's data stops; the loop must not read past
        // it.
        int end = SafeParcelReader.validateObjectHeader(source);
        Intent intent = null;
        while (source.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(source);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    intent = SafeParcelReader.createParcelable(source, header, Intent.CREATOR);
                    break;
                default:
                    // Skipping unknown ids lets the reader accept data that carries extra fields.
                    SafeParcelReader.skipUnknownField(source, header);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(source, end);
        // If field 1 never appears, the wrapper holds a null intent.
        return new IntentWrapper(intent);
    }

    @Override
    public final Object[] newArray(int size) {
        return new IntentWrapper[size];
    }
}
