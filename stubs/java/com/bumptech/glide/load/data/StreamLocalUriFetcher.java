// Stand-in for Glide's StreamLocalUriFetcher: an InputStream from ContentResolver.openInputStream.
package com.bumptech.glide.load.data;

import android.content.ContentResolver;
import android.net.Uri;

import androidx.annotation.NonNull;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class StreamLocalUriFetcher extends LocalUriFetcher<InputStream> {

    public StreamLocalUriFetcher(ContentResolver resolver, Uri uri) {
        super(resolver, uri);
    }

    @Override
    protected InputStream loadResource(Uri uri, ContentResolver contentResolver)
            throws FileNotFoundException {
        InputStream inputStream = contentResolver.openInputStream(uri);
        if (inputStream == null) {
            throw new FileNotFoundException("InputStream is null for " + uri);
        }
        return inputStream;
    }

    @Override
    protected void close(InputStream data) throws IOException {
        data.close();
    }

    @NonNull
    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }
}
