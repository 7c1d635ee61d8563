package uri;

/**
 * What a {@link ModelLoaderFactory} is given when it builds a loader. The loaders here need
 * nothing from it.
 */
public final class LoaderConfig {
}
