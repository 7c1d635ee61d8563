// Stand-in for Glide's engine Resource interface (under the package name the project's
// resource.SimpleResource imports): a pooled resource wrapper.
package engine;

import androidx.annotation.NonNull;

public interface Resource<Z> {

    @NonNull
    Class<Z> getResourceClass();

    @NonNull
    Z get();

    int getSize();

    void recycle();
}
