// Stand-in for Google Play services' ApiException under its obfuscated name h4.b_2: the real
// com.google.android.gms.common.api.ApiException (play-services-basement) under this name.
package h4;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;

public class b_2 extends ApiException {
    public b_2(Status status) {
        super(status);
    }
}
