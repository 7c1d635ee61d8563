package uri;

import androidx.annotation.NonNull;

/**
 * Builds a {@link ModelLoader} for one model and data type.
 */
public interface ModelLoaderFactory<T, Y> {

    @NonNull
    ModelLoader<T, Y> build(@NonNull LoaderConfig loaderConfig);
}
