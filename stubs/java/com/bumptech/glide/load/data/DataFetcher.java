// Stand-in for Glide's DataFetcher (the Glide AAR cannot sit beside the project's own
// com.bumptech.glide.load.ImageHeaderParserUtils): loads one piece of data and hands it on.
package com.bumptech.glide.load.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface DataFetcher<T> {

    interface DataCallback<T> {
        void onDataReady(@Nullable T data);

        void onLoadFailed(@NonNull Exception e);
    }

    void loadData(@NonNull DataCallback<? super T> callback);

    /** Closes what loadData opened. */
    void cleanup();

    @NonNull
    Class<T> getDataClass();
}
