package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Vibrator;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import app.sdk2.ApiEndpoints;
import app.sdk2.CommonUtils;
import app.support2.PaymentOrder;
import app.support2.SdkSettings;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.dmzsdkmodel.means.DMZ_tongji_onlie_server;
import com.google.android.gms.internal.measurement.t2_2;

import host.GameLauncher;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import sdk.init.BaseLoginSdk;

import tracking.TrackEventLogger;

/** The script's other calls, each from the start as the script makes it. */
@RunWith(RobolectricTestRunner.class)
public class ScriptCallsTest {
    private final GameLauncher game = new GameLauncher();
    private final Application app = RuntimeEnvironment.getApplication();

    private interface Body {
        void run() throws Exception;
    }

    private static List<String> scripts() {
        return Cocos2dxJavascriptJavaBridge.evaluatedScripts();
    }

    private static String lastScript() {
        return scripts().get(scripts().size() - 1);
    }

    /** What the line printed while it ran. */
    private String printedBy(String line) throws Exception {
        PrintStream old = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true, "UTF-8"));
        try {
            game.command(line);
        } finally {
            System.setOut(old);
        }
        return buf.toString("UTF-8");
    }

    /** Runs body with the product settings (assets/ABCmultil) changed, as another build would ship them. */
    private void withSettings(String key, String value, Body body) throws Exception {
        Properties settings = CommonUtils.loadProperties(app, ApiEndpoints.productCode);
        settings.setProperty(key, value);
        File apk = File.createTempFile("settings", ".apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/" + ApiEndpoints.productCode));
            settings.store(zip, null);
        }
        AssetManager assets = app.getAssets();
        Object shipped = AssetManager.class.getMethod("getApkAssets").invoke(assets);
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, apk.getPath());
        try {
            body.run();
        } finally {
            AssetManager.class.getMethod("setApkAssets", shipped.getClass(), boolean.class).invoke(assets, shipped, true);
        }
    }

    @Test
    public void reviewCompletes() throws Exception {
        game.start();
        game.command("MiaSdk.Login()");
        assertTrue(printedBy("MiaSdk.OpenReView()").contains("评价成功"));   // onReview(1)
    }

    @Test
    public void reviewFailsWithoutThePlayStore() throws Exception {
        game.start();
        game.command("MiaSdk.Login()");
        shadowOf(app).declareActionUnbindable("com.google.android.finsky.BIND_IN_APP_REVIEW_SERVICE");
        assertTrue(printedBy("MiaSdk.OpenReView()").contains("评价失败"));   // onReview(2)
    }

    @Test
    public void reviewNeedsALogin() throws Exception {
        game.start();
        PaymentOrder.loginToken = "";   // a fresh process: nobody has logged in
        game.command("MiaSdk.OpenReView()");
        assertEquals("Please log in first.", ((TextView) game.find("tv_tip", 0)).getText().toString());
    }

    @Test
    public void facebookShareSucceeds() throws Exception {
        game.start();
        game.command("MiaSdk.OpenFBShare(\"https://example.org/game\")");   // the person shares
        assertEquals("window.FMJava.fb_share_success()", lastScript());
    }

    @Test
    public void cancelledFacebookShareFails() throws Exception {
        game.start();
        MiaSdk.OpenFBShare("");
        GameLauncher.settle();
        Intent share = shadowOf(game.activity).getNextStartedActivityForResult().intent;
        assertEquals("https://fackbook.com", share.getStringExtra("contentUrl"));   // the default link
        shadowOf(game.activity).receiveResult(share, Activity.RESULT_CANCELED, null);
        GameLauncher.settle();
        assertEquals("window.FMJava.fb_share_fail()", lastScript());
    }

    @Test
    public void fireBaseEventCarriesTheJsonParameters() throws Exception {
        game.start();
        game.command("MiaSdk.FireBaseLogEvent(\"level_up\",\"{\\\"level\\\":5,\\\"hero\\\":\\\"ann\\\"}\")");
        game.command("MiaSdk.FireBaseLogEvent(\"tutorial_done\",\"\")");
        List<String> calls = t2_2.receivedCalls();
        assertEquals("logEvent origin=app name=level_up params={hero=ann, level=5}", calls.get(calls.size() - 2));
        assertEquals("logEvent origin=app name=tutorial_done params={}", calls.get(calls.size() - 1));
    }

    @Test
    public void appsflyerEventReachesAppsFlyerOnlyWhenSwitchedOn() throws Exception {
        game.start();
        String line = "MiaSdk.AppsflyerLogEvent(\"af_level\",\"{\\\"level\\\":5}\")";
        assertFalse(printedBy(line).contains("my_afaf_level"));   // isOpenAppsflyer=0 as shipped
        withSettings("isOpenAppsflyer", "1", () ->
                // the AppsFlyer library takes the event and answers (no dev key is set here)
                assertTrue(printedBy(line).contains("my_afaf_level打点失败")));
    }

    @Test
    public void tdTrackEventLogsTheRawJson() throws Exception {
        game.start();
        game.command("TDFunc.TDTrackEvent(\"lv\",\"{\\\"a\\\":1}\")");
        List<TrackEventLogger.Event> events = TrackEventLogger.loggedEvents();
        TrackEventLogger.Event last = events.get(events.size() - 1);
        assertEquals("lv", last.name);
        assertEquals("{\"a\":1}", last.properties.get("lv"));
        assertThrows(RuntimeException.class, () -> TDFunc.TDTrackEvent("lv", "not json"));
    }

    @Test
    public void clipboardAndVibration() throws Exception {
        game.start();
        game.command("MiaSdk.setClipboardData(\"UID 100001\")");
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("UID 100001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        game.command("MiaSdk.vibrate(200)");
        assertEquals(200, shadowOf(vibrator).getMilliseconds());
        game.command("TDFunc.PlayVibrate(300)");
        assertEquals(300, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void gameLogAndIsRelease() throws Exception {
        game.start();
        assertTrue(printedBy("MiaSdk.GameLog(\"hello\")").contains("游戏日志：hello"));
        assertEquals(1, MiaSdk.isRelease());
    }

    @Test
    public void interstitialDisplaysClosesAndReloads() throws Exception {
        game.start();
        game.command("AdManage.showInterstitialAd()");
        assertEquals("window.FMJava.listener_Interstitial_Display()", scripts().get(scripts().size() - 2));
        assertEquals("window.FMJava.listener_Interstitial_Close()", lastScript());
        int before = scripts().size();
        game.command("AdManage.showInterstitialAd()");   // the reload after the close made it ready again
        assertEquals("window.FMJava.listener_Interstitial_Display()", scripts().get(before));
    }

    @Test
    public void interstitialNotLoadedFailsAndIsRetried() throws Exception {
        MaxInterstitialAd.setNoFillForTest(true);
        try {
            game.start();
            game.command("AdManage.showInterstitialAd()");
            assertEquals("Ad did not load", ShadowToast.getTextOfLatestToast());
            assertEquals("window.FMJava.listener_Interstitial_Display_Failed()", lastScript());
            MaxInterstitialAd.setNoFillForTest(false);
            game.command("wait 2");   // the first retry's back-off
        } finally {
            MaxInterstitialAd.setNoFillForTest(false);
        }
        game.command("AdManage.showInterstitialAd()");
        assertEquals("window.FMJava.listener_Interstitial_Close()", lastScript());
    }

    @Test
    public void onlineHeartbeatRunsFromResumeToStop() throws Exception {
        withSettings("serverdebug", "1", () -> {
            game.start();
            game.command("MiaSdk.Login()");
            // A role in the game; nothing in the project reports one yet.
            BaseLoginSdk.isOnline = true;
            for (String name : new String[] {"roleLevel", "roleId"}) {
                Field field = SdkSettings.class.getDeclaredField(name);
                field.setAccessible(true);
                field.set(BaseLoginSdk.gameConfig, "7");
            }
            try {
                InstrumentationRegistry.getInstrumentation().callActivityOnPause(game.activity);
                InstrumentationRegistry.getInstrumentation().callActivityOnResume(game.activity);
                Intent started = shadowOf(app).getNextStartedService();
                assertEquals(DMZ_tongji_onlie_server.class.getName(), started.getComponent().getClassName());
                Robolectric.buildService(DMZ_tongji_onlie_server.class, started).create().startCommand(0, 1);
                GameLauncher.settle();
                assertTrue(game.backend.requests("/monitor/save").stream().anyMatch(p ->
                        "online".equals(p.get("type")) && p.get("gdata").contains("\"uid\":\"" + PaymentOrder.uid + "\"")));

                ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
                running.service = started.getComponent();   // the device lists the app's own running service
                shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(List.of(running));
                InstrumentationRegistry.getInstrumentation().callActivityOnStop(game.activity);
                assertEquals(started.getComponent(), shadowOf(app).getNextStoppedService().getComponent());
            } finally {
                BaseLoginSdk.isOnline = false;
            }
        });
    }
}
