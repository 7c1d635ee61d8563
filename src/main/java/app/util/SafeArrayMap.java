package app.util;

import androidx.collection.ArrayMap;

/**
 * The ArrayMap that Options keeps its entries in; equals and hashCode come from the entries.
 */
public final class SafeArrayMap<K, V> extends ArrayMap<K, V> {
}
