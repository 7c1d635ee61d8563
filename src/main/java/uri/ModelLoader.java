package uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.option.DigestUpdatable;
import app.option.Options;
import app.util.Preconditions;
import com.bumptech.glide.load.data.DataFetcher;

/**
 * Turns a model (e.g. a Uri) into a fetcher for its data plus the key that data is cached under.
 *
 * @param <Model> The type of the model.
 * @param <Data>  The type of the data that can be used to decode a resource.
 */
public interface ModelLoader<Model, Data> {

    /**
     * The key of a load and the fetcher that reads its data.
     */
    class LoadData<Data> {
        public final DigestUpdatable sourceKey;
        public final DataFetcher<Data> fetcher;

        public LoadData(@NonNull DigestUpdatable sourceKey, @NonNull DataFetcher<Data> fetcher) {
            this.sourceKey = Preconditions.checkNotNull(sourceKey);
            this.fetcher = Preconditions.checkNotNull(fetcher);
        }
    }

    @Nullable
    LoadData<Data> buildLoadData(@NonNull Model model, int width, int height, @NonNull Options options);

    boolean handles(@NonNull Model model);
}
