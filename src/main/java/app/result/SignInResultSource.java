package app.result;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.Status;

/**
 * A sign-in outcome that reports its status.
 */
public interface SignInResultSource {
    @NonNull
    Status getStatus();
}
