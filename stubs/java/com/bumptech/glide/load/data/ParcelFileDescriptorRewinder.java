// Stand-in for Glide's ParcelFileDescriptorRewinder: gives back the descriptor moved to offset 0.
package com.bumptech.glide.load.data;

import android.os.ParcelFileDescriptor;

import androidx.annotation.NonNull;

import java.io.FileInputStream;
import java.io.IOException;

public final class ParcelFileDescriptorRewinder {
    private final ParcelFileDescriptor parcelFileDescriptor;

    public ParcelFileDescriptorRewinder(ParcelFileDescriptor parcelFileDescriptor) {
        this.parcelFileDescriptor = parcelFileDescriptor;
    }

    @NonNull
    public ParcelFileDescriptor rewindAndGet() throws IOException {
        // Not closed: the stream would close the shared descriptor.
        new FileInputStream(parcelFileDescriptor.getFileDescriptor()).getChannel().position(0);
        return parcelFileDescriptor;
    }
}
