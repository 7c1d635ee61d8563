/*
 * Reads the assets packaged with the app through the project's own loaders and checks their
 * values. CommonUtils.loadProperties reads the properties asset named by ApiEndpoints.productCode,
 * and SdkInfoLoader hands the SDK info to a listener as a Bundle.
 */
package app.sdk2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.os.Bundle;

import app.listener.AccountSelectListener;
import app.support2.SdkInfoLoader;

import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The shipped assets, read by the project's own loaders. */
@RunWith(RobolectricTestRunner.class)
public class ConfigTest {

    @Test
    public void loadPropertiesReadsShippedAbcmultil() {
        Properties props = CommonUtils.loadProperties(RuntimeEnvironment.getApplication(), ApiEndpoints.productCode);
        // Properties holds raw strings, so the value compares as "1" and not as a number.
        assertEquals("1", props.get("test"));
        assertEquals("0", props.getProperty("isexit"));
        assertEquals("local-app-key", props.getProperty("appKey"));
        // A missing asset gives null rather than an empty Properties.
        assertNull(CommonUtils.loadProperties(RuntimeEnvironment.getApplication(), "no-such-asset"));
    }

    @Test
    public void sdkInfoLoaderReadsShippedDmzinfoIntoItsBundle() {
        Context context = RuntimeEnvironment.getApplication();
        final Bundle[] result = new Bundle[1];
        final String[] error = new String[1];
        // The loader does its work during construction, since both arrays are read right after
        // with no wait.
        new SdkInfoLoader(context, new AccountSelectListener() {
            @Override
            public void onSelected(Bundle data) {
                result[0] = data;
            }

            @Override
            public void onError(String message) {
                error[0] = message;
            }
        });
        assertNull(error[0]);
        assertEquals("10000", result[0].getString("gameid"));
        // These fields are stored as strings, and parsing checks only their integer value, so "01"
        // would pass as well as "1".
        assertEquals(1, Integer.parseInt(result[0].getString("platform")));
        assertEquals(1, Integer.parseInt(result[0].getString("channel")));
        assertEquals(0, Integer.parseInt(result[0].getString("adid")));
        assertEquals("1.0.0.0", result[0].getString("version"));
        assertEquals("1", result[0].getString("cpid"));
    }
}
