/*
 * Describes a named option with a default value and a way to feed the option's key bytes and a
 * given value into a MessageDigest. Identity rests on the key alone: equals and hashCode ignore
 * the value and updater, so two options with the same key count as the same map key. Options looks
 * an option up by key and falls back to getValue() when no value was put.
 */
package app.option;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.Preconditions;

import java.security.MessageDigest;

public final class Option<T> {
    /**
     * Ignores every argument, so options built by withoutValue or withValue add nothing to a
     * digest.
     */
    private static final Updater<Object> EMPTY_UPDATER = new Updater<Object>() {
        @Override
        public void update(
                byte[] keyBytes, Object value, MessageDigest messageDigest) {
            // Do nothing.
        }
    };

    private final String key;
    private final T value;
    private final Updater<T> updater;

    /**
     * Cached lazily by getKeyBytes. It is volatile so other threads see the array once written,
     * and a race only recomputes equal bytes.
     */
    private volatile byte[] keyBytes;

    private Option(@NonNull String key, @Nullable T value, Updater<T> updater) {
        this.key = Preconditions.checkNotEmpty(key);
        this.value = value;
        this.updater = Preconditions.checkNotNull(updater);
    }

    private byte[] getKeyBytes() {
        if (keyBytes == null) {
            keyBytes = key.getBytes(DigestUpdatable.CHARSET);
        }
        return keyBytes;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Option) {
            Option<?> other = (Option<?>) o;
            return key.equals(other.key);
        }
        return false;
    }

    @NonNull
    public static <T> Option<T> create(@NonNull String key, @Nullable T value,
                                       @NonNull Updater<T> updater) {
        return new Option<T>(key, value, updater);
    }

    private static <T> Updater<T> emptyUpdater() {
        // This unchecked cast works for any T because the shared updater never reads its
        // arguments.
        return (Updater<T>) EMPTY_UPDATER;
    }

    @NonNull
    public static <T> Option<T> withoutValue(@NonNull String key) {
        return new Option<T>(key, null, Option.<T>emptyUpdater());
    }

    @NonNull
    public static <T> Option<T> withValue(@NonNull String key, @Nullable T value) {
        return new Option<T>(key, value, Option.<T>emptyUpdater());
    }

    @Nullable
    public T getValue() {
        return value;
    }

    /**
     * Hashes the value passed in, not the default from getValue(), together with the cached key
     * bytes.
     */
    public void updateDigest(@NonNull T value, @NonNull MessageDigest digest) {
        updater.update(getKeyBytes(), value, digest);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return "Option{"
                + "key='" + key + '\''
                + '}';
    }

    /**
     * An interface to update a {@link MessageDigest} with an option's key bytes and value.
     */
    public interface Updater<T> {

        /**
         * Updates the given option.
         *
         * @param keyBytes      Key bytes.
         * @param value         value used in the key
         * @param messageDigest a {@link MessageDigest} instance that must be updated with the
         *                      data used in the key
         */
        void update(@NonNull byte[] keyBytes, @NonNull T value,
                    @NonNull MessageDigest messageDigest);
    }
}
