package key;

import androidx.annotation.NonNull;

import app.option.DigestUpdatable;
import app.util.Preconditions;

import java.security.MessageDigest;

/**
 * A cache key made from the source object alone (e.g. a Uri); equal sources give equal keys.
 */
public final class SourceKey implements DigestUpdatable {
    private final Object source;

    public SourceKey(@NonNull Object source) {
        this.source = Preconditions.checkNotNull(source);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SourceKey && source.equals(((SourceKey) o).source);
    }

    @Override
    public int hashCode() {
        return source.hashCode();
    }

    @Override
    public void updateDigest(@NonNull MessageDigest messageDigest) {
        messageDigest.update(source.toString().getBytes(CHARSET));
    }

    @Override
    public String toString() {
        return "SourceKey{source=" + source + '}';
    }
}
