package app.option;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

import app.util.SafeArrayMap;

import java.security.MessageDigest;

/**
 * Define a mapping between a set of {@link Option}s and their values.
 */
public final class Options implements DigestUpdatable {
    /**
     * Keys compare by option key only. Putting an option whose key already exists replaces that
     * entry's value.
     */
    private final ArrayMap<Option<?>, Object> map = new SafeArrayMap<>();

    @Override
    public void updateDigest(@NonNull MessageDigest digest) {
        // Entries are fed in the map's index order. Options without their own updater add nothing.
        for (int i = 0; i < map.size(); i++) {
            Option<?> option = map.keyAt(i);
            Object value = map.valueAt(i);

            updateWith(option, value, digest);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Options) {
            Options other = (Options) o;
            return map.equals(other.map);
        }
        return false;
    }

    /**
     * Unchecked cast. It relies on put pairing each option only with a value of its own type.
     */
    private static <T> void updateWith(
            @NonNull Option<T> option, @NonNull Object value, @NonNull MessageDigest digest) {
        option.updateDigest((T) value, digest);
    }

    /**
     * @param <T> The type of the object the {@link Option} describes.
     * @return The current value of the given key, or its default if it is not contained within
     * this object.
     */
    @SuppressWarnings("unchecked")
    @Nullable
    public <T> T get(@NonNull Option<T> option) {
        // Uses containsKey rather than a null check, so a stored entry always wins over the
        // option's default.
        return map.containsKey(option) ? (T) map.get(option) : option.getValue();
    }

    public void putAll(@NonNull Options options) {
        // Copied entries overwrite entries here that have the same key.
        map.putAll((SimpleArrayMap<Option<?>, Object>) options.map);
    }

    /**
     * Remove the given {@code Option} from the mapping if it exists.
     */
    public Options remove(@NonNull Option<?> option) {
        map.remove(option);
        return this;
    }

    /**
     * Sets the given option to the given value.
     *
     * @param <T> the type of the {@link Option} being set
     */
    @NonNull
    public <T> Options put(@NonNull Option<T> option, @NonNull T value) {
        map.put(option, value);
        return this;
    }

    @Override
    public int hashCode() {
        // Both keys and values count, matching equals.
        return map.hashCode();
    }

    @Override
    public String toString() {
        return "Options{"
                + "values=" + map
                + '}';
    }
}
