/*
 * Declares the Google Play services Feature array for this client, which holds only
 * CLIENT_TELEMETRY at version 1.
 */
package app.ipc;

public final class ClientFeatures {
    public static  final  com.google.android.gms.common.Feature[] FEATURES;
    public static final com.google.android.gms.common.Feature TELEMETRY_FEATURE=new com.google.android.gms.common.Feature("CLIENT_TELEMETRY",1L);
    static {
        FEATURES =new com.google.android.gms.common.Feature[]{TELEMETRY_FEATURE} ;
    }
}
