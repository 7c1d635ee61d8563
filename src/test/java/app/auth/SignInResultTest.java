package app.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import app.analytics.AnalyticsBridge;
import app.result.SignInResultSource;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.measurement.t2_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SignInResultTest {

    @Test
    public void signInResultStatusAndAnalyticsBridge() {
        SignInResultSource result = new SignInResult(null, new Status(12501, "cancelled"));
        assertEquals(12501, result.getStatus().getStatusCode());
        assertTrue(new SignInResult(null, Status.RESULT_SUCCESS).getStatus().isSuccess());

        AnalyticsBridge bridge = new AnalyticsBridge(new t2_2());
        Bundle params = new Bundle();
        params.putString("level", "3");
        bridge.logEvent("app", "level_up", params);
        bridge.setUserProperty("app", "vip", 2);
        bridge.setDataCollectionEnabled(false);
        List<String> calls = t2_2.receivedCalls();
        assertEquals("logEvent origin=app name=level_up params={level=3}", calls.get(calls.size() - 3));
        assertEquals("setUserProperty origin=app name=vip value=2 setOnDevice=true", calls.get(calls.size() - 2));
        assertEquals("setDataCollectionEnabled false", calls.get(calls.size() - 1));
    }
}
