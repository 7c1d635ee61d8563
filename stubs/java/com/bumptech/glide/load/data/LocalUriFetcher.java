// Stand-in for Glide's LocalUriFetcher: opens a Uri through a ContentResolver.
package com.bumptech.glide.load.data;

import android.content.ContentResolver;
import android.net.Uri;

import androidx.annotation.NonNull;

import java.io.FileNotFoundException;
import java.io.IOException;

public abstract class LocalUriFetcher<T> implements DataFetcher<T> {
    private final ContentResolver contentResolver;
    private final Uri uri;
    private T data;

    public LocalUriFetcher(ContentResolver contentResolver, Uri uri) {
        this.contentResolver = contentResolver;
        this.uri = uri;
    }

    @Override
    public final void loadData(@NonNull DataCallback<? super T> callback) {
        try {
            data = loadResource(uri, contentResolver);
            callback.onDataReady(data);
        } catch (FileNotFoundException e) {
            callback.onLoadFailed(e);
        }
    }

    @Override
    public void cleanup() {
        if (data != null) {
            try {
                close(data);
            } catch (IOException ignored) {
                // Closing failed; nothing left to do.
            }
            data = null;
        }
    }

    protected abstract T loadResource(Uri uri, ContentResolver contentResolver)
            throws FileNotFoundException;

    protected abstract void close(T data) throws IOException;
}
