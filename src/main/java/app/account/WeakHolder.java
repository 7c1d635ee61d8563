package app.account;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * A holder to hold the reference of target weakly
 * 弱引用
 * @param <T> the type of the target
 */
public abstract class WeakHolder<T> {
    protected Reference<T> ref;

    /**
     * Clear the reference
     * */
    public void clear() {
        if (ref != null) {
            ref.clear();
            ref = null;
        }
    }

    /**
     * Set the reference of the target weakly
     */
    public void set(T target) {
        ref = new WeakReference<T>(target);
    }
}
