// Stand-in for Glide's ImageHeaderParser interface (used by the project's own
// ImageHeaderParserUtils): reads an image's type and EXIF orientation from its header.
package com.bumptech.glide.load;

import androidx.annotation.NonNull;

import b0.ByteArrayPool;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public interface ImageHeaderParser {

    enum ImageType {
        GIF, JPEG, RAW, PNG_A, PNG, WEBP_A, WEBP, UNKNOWN
    }

    @NonNull
    ImageType getType(@NonNull InputStream is) throws IOException;

    @NonNull
    ImageType getType(@NonNull ByteBuffer byteBuffer) throws IOException;

    /** The EXIF orientation, or -1 when unknown. */
    int getOrientation(@NonNull InputStream is, @NonNull ByteArrayPool byteArrayPool)
            throws IOException;

    int getOrientation(@NonNull ByteBuffer byteBuffer, @NonNull ByteArrayPool byteArrayPool)
            throws IOException;
}
