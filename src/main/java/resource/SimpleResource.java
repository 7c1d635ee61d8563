/*
 * Glide Resource that just holds one non-null object; recycle does nothing and the reported size
 * is always 1.
 */
package resource;

import com.bumptech.glide.load.engine.Resource;

import androidx.annotation.NonNull;

import app.util.Preconditions;

/**
 * 包装任意对象的资源实现，不处理资源回收
 */
public class SimpleResource<T> implements Resource<T> {
    protected final T resource;

    public SimpleResource(@NonNull T resource) {
        this.resource = Preconditions.checkNotNull(resource);
    }
    @Override
    public void recycle() {

    }

    @NonNull
    @Override
    public Class<T> getResourceClass() {
        // The class comes from the runtime object, so it may be a subclass of T.
        return (Class<T>) resource.getClass();
    }

    @NonNull
    @Override
    public final T get() {
        return resource;
    }

    @Override
    public final int getSize() {
        return 1;
    }
}
