/*
 * Adapts Uris with the file, content or android.resource scheme to Glide data fetchers. UriLoader
 * decides from a Uri's scheme whether it handles that Uri. For each request it pairs a SourceKey
 * built from the Uri with a fetcher made by its DataFetcherFactory. The three nested factories
 * each implement both ModelLoaderFactory and DataFetcherFactory, so build passes the factory
 * itself into a new UriLoader, which later calls back into it. They differ only in the fetcher
 * class, which reads through a ContentResolver as an InputStream, ParcelFileDescriptor or
 * AssetFileDescriptor.
 */
package uri;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import app.option.Options;
import com.bumptech.glide.load.data.AssetFileDescriptorLocalUriFetcher;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.FileDescriptorLocalUriFetcher;
import com.bumptech.glide.load.data.StreamLocalUriFetcher;
import key.SourceKey;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Loads data for file, content and android.resource Uris through a {@link DataFetcherFactory}.
 *
 * @param <Data> The type of data that will be retrieved for the {@link android.net.Uri}s.
 */
public class UriLoader<Data> implements ModelLoader<Uri, Data> {
    /**
     * Checked against Uri.getScheme. A Uri with no scheme gives null, which the set does not
     * contain, so handles returns false; "http" is rejected the same way.
     */
    private static final Set<String> SUPPORTED_SCHEMES =
            Collections.unmodifiableSet(
                    new HashSet<>(Arrays.asList(
                            ContentResolver.SCHEME_FILE,
                            ContentResolver.SCHEME_CONTENT,
                            ContentResolver.SCHEME_ANDROID_RESOURCE)));

    private final DataFetcherFactory<Data> dataFetcherFactory;

    public UriLoader(DataFetcherFactory<Data> dataFetcherFactory) {
        this.dataFetcherFactory = dataFetcherFactory;
    }

    @Override
    public LoadData<Data> buildLoadData(
        Uri uri, int width, int height, Options options) {
        // Width, height and options are ignored, so the key and the fetcher depend on the Uri
        // alone.
        return new LoadData<>(new SourceKey(uri), dataFetcherFactory.buildFetcher(uri));
    }

    @Override
    public boolean handles(Uri uri) {
        return SUPPORTED_SCHEMES.contains(uri.getScheme());
    }

    /**
     * The single hook that decides which fetcher class reads a Uri; each factory below supplies
     * one.
     */
    public interface DataFetcherFactory<Data> {
        DataFetcher<Data> buildFetcher(Uri uri);
    }

    public static class StreamFactory implements ModelLoaderFactory<Uri, InputStream>, DataFetcherFactory<InputStream> {
        /**
         * The resolver that every fetcher built by this factory reads through.
         */
        private final ContentResolver contentResolver;

        public StreamFactory(ContentResolver contentResolver) {
            this.contentResolver = contentResolver;
        }

        @Override
        public DataFetcher<InputStream> buildFetcher(Uri uri) {
            return new StreamLocalUriFetcher(contentResolver, uri);
        }

        @Override
        public ModelLoader<Uri, InputStream> build(LoaderConfig loaderConfig) {
            // Each build makes a new loader bound to this factory and its ContentResolver;
            // loaderConfig is not consulted.
            return new UriLoader<InputStream>(this);
        }
    }

    public static class ParcelFileDescriptorFactory
            implements ModelLoaderFactory<Uri, ParcelFileDescriptor>,
            DataFetcherFactory<ParcelFileDescriptor> {
        private final ContentResolver contentResolver;

        public ParcelFileDescriptorFactory(ContentResolver contentResolver) {
            this.contentResolver = contentResolver;
        }

        @Override
        public DataFetcher<ParcelFileDescriptor> buildFetcher(Uri uri) {
            return new FileDescriptorLocalUriFetcher(contentResolver, uri);
        }

        @Override
        public ModelLoader<Uri, ParcelFileDescriptor> build(LoaderConfig loaderConfig) {
            return new UriLoader<ParcelFileDescriptor>(this);
        }
    }

    public static final class AssetFileDescriptorFactory
            implements ModelLoaderFactory<Uri, AssetFileDescriptor>,
            DataFetcherFactory<AssetFileDescriptor> {
        private final ContentResolver contentResolver;

        public AssetFileDescriptorFactory(ContentResolver contentResolver) {
            this.contentResolver = contentResolver;
        }

        @Override
        public DataFetcher<AssetFileDescriptor> buildFetcher(Uri uri) {
            return new AssetFileDescriptorLocalUriFetcher(contentResolver, uri);
        }

        @Override
        public ModelLoader<Uri, AssetFileDescriptor> build(LoaderConfig loaderConfig) {
            return new UriLoader<AssetFileDescriptor>(this);
        }
    }
}
