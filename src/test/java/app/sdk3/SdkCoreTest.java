/*
 * Drives the SDK core under Robolectric, mostly through GameLauncher, which starts a game activity
 * and settles pending work. The tests cover init reporting to a LoginListener, code-2 reports when
 * no SDK instance is set, guest login and account switching, and the saved-account list in
 * PrefsUtil. They also cover HttpClient posting to a local HttpServer and answering only through a
 * Handler, error reports built without game config, picture compression by BitmapUtils, and when a
 * dialog creates its presenter. SdkImpl is a singleton, so tests that null a static field restore
 * it in a finally block to keep later tests on the real objects.
 */
package app.sdk3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.api.LoginSdkApi;
import app.listener.LoginListener;
import app.login.ResetPasswordEmailDialog;
import app.net.HttpClient;
import app.sdk.ResponseCallback;
import app.sdk.SdkApiClient;
import app.sdk2.BitmapUtils;
import app.support2.AccountInfo;
import app.support2.SdkSettings;

import com.sun.net.httpserver.HttpServer;

import host.GameLauncher;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import sdk.data.PrefsUtil;
import sdk.init.BaseLoginSdk;

/** The SDK core as the program joins it: init, the listener mapping, the stores, HTTP, dialogs. */
@RunWith(RobolectricTestRunner.class)
public class SdkCoreTest {

    /** Records every listener call as "method code". */
    static class Recorder implements LoginListener {
        /**
         * Names and bundles are appended together, so index i in both lists describes the same
         * call.
         */
        final List<String> calls = new ArrayList<>();
        final List<Bundle> bundles = new ArrayList<>();

        private void add(String name, int code, Bundle data) {
            calls.add(name + " " + code);
            bundles.add(data);
        }
        public void onInit(int code, Bundle data) { add("onInit", code, data); }
        public void onLogin(int code, Bundle data) { add("onLogin", code, data); }
        public void onSwitchAccount(int code, Bundle data) { add("onSwitchAccount", code, data); }
        public void onPay(int code, Bundle data) { add("onPay", code, data); }
        public void onReview(int code, Bundle data) { add("onReview", code, data); }
    }

    @Test
    public void initReachesOnInitWithIsexit() throws Exception {
        GameLauncher game = new GameLauncher();
        game.start();
        Recorder rec = new Recorder();
        // An empty second argument is passed. Success is reported through onInit with code 1.
        SdkImpl.getInstance().init(game.activity, "", rec);
        assertEquals("[onInit 1]", rec.calls.toString());
        assertTrue(rec.bundles.get(0).containsKey("isexit"));
        // The default true makes the check fail both when the key is missing and when it is true.
        // The asset's isexit=0 comes through as false.
        assertFalse(rec.bundles.get(0).getBoolean("isexit", true));   // ABCmultil: isexit=0
    }

    @Test
    public void beforeInitInitLoginAndPayReportCode2() {
        Context context = RuntimeEnvironment.getApplication();
        LoginSdkApi saved = SdkBase.sdk;
        Recorder rec = new Recorder();
        // These entry points report through reporter, so setting it routes their code-2 results to
        // rec.
        SdkImpl.getInstance().reporter = rec;
        // With no SDK instance, init, login and pay each report code 2 instead of running.
        SdkBase.sdk = null;
        try {
            SdkImpl.getInstance().initialize(rec);
            SdkImpl.getInstance().login(context);
            SdkImpl.getInstance().pay(context, new HashMap<String, Object>());
        } finally {
            // Restores the shared static even if a call throws, so later tests see the real SDK.
            SdkBase.sdk = saved;
        }
        assertEquals("[onInit 2, onLogin 2, onPay 2]", rec.calls.toString());
        // Index 1 is the onLogin bundle, which carries an error message.
        assertNotNull(rec.bundles.get(1).getString("errorMessage"));
    }

    @Test
    public void guestLoginReachesOnLoginAndSwitchAccountOnSwitchAccount() throws Exception {
        GameLauncher game = new GameLauncher();
        game.start();
        Recorder rec = new Recorder();
        SdkImpl.getInstance().init(game.activity, "", rec);
        SdkImpl.getInstance().login(game.activity);
        // Lets the guest login's posted work finish before the calls are checked.
        GameLauncher.settle();
        assertEquals("[onInit 1, onLogin 1]", rec.calls.toString());
        // The uid reported to onLogin equals the Uid that the login stored in preferences.
        assertEquals(PrefsUtil.get(game.activity, "Uid", ""), rec.bundles.get(1).getString("uid"));

        SdkImpl.getInstance().switchAccount(game.activity);
        GameLauncher.settle();
        // Choosing the guest entry in the switch dialog completes the switch, so onSwitchAccount
        // is the last call.
        game.command("tap ll_guest");
        assertEquals("onSwitchAccount 1", rec.calls.get(rec.calls.size() - 1));
    }

    @Test
    public void savedAccountsNewestFirstAndSameAccountReplaced() {
        Context context = RuntimeEnvironment.getApplication();
        // Saving user 1 again replaces its entry and moves it to the front. After the three saves
        // the list is [1 with p3, 2 guest2].
        PrefsUtil.saveAccount(context, "1", "a@b.c", "p1", false, "4");
        PrefsUtil.saveAccount(context, "2", "guest2", "r2", true, "0");
        PrefsUtil.saveAccount(context, "1", "a@b.c", "p3", false, "4");
        List<AccountInfo> accounts = PrefsUtil.loadAccounts(context);
        assertEquals(2, accounts.size());
        assertEquals("a@b.c", accounts.get(0).getUserName());
        assertEquals("p3", accounts.get(0).getPassword());
        assertEquals("guest2", accounts.get(1).getUserName());
        // The temp flag saved as boolean true is read back as the string "true".
        assertEquals("true", accounts.get(1).getTempFlag());
    }

    @Test
    public void httpClientSendsExactlyOneMessageAndLeavesTheCallbackAlone() throws Exception {
        // Port 0 lets the system choose a free loopback port, which is read back into base below.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/echo", ex -> {
            byte[] body = ex.getRequestBody().readAllBytes();
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        // A length of -1 sends the 500 with no body, so the client's post fails.
        server.createContext("/broken", ex -> ex.sendResponseHeaders(500, -1));
        server.start();
        final List<Message> messages = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The message is copied because the Looper recycles the original once
                // handleMessage returns.
                messages.add(Message.obtain(msg));
            }
        };
        final boolean[] called = new boolean[1];
        ResponseCallback callback = new ResponseCallback() {
            public void onSuccess(String result) { called[0] = true; }
            // Both callbacks set the same flag, so the final false shows that neither was called.
            public void onFailure(String errorMsg, IOException e) { called[0] = true; }
        };
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            HashMap<String, Object> params = new HashMap<>();
            // The space checks form encoding, because the echo returns the body exactly as sent:
            // "a b" arrives as "a+b".
            params.put("name", "a b");
            HttpClient.getInstance().post(base + "/echo", params, callback, handler);
            GameLauncher.settle();
            assertEquals(1, messages.size());
            // what 1 marks success, and obj carries the response body.
            assertEquals(1, messages.get(0).what);
            assertEquals("name=a+b", messages.get(0).obj);

            HttpClient.getInstance().post(base + "/broken", params, callback, handler);
            GameLauncher.settle();
            assertEquals(2, messages.size());
            // what -1 marks failure, and obj carries the IOException.
            assertEquals(-1, messages.get(1).what);
            assertTrue(messages.get(1).obj instanceof IOException);
            assertFalse(called[0]);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void anErrorReportBeforeInitIsBuilt() {
        SdkSettings saved = BaseLoginSdk.gameConfig;
        // With no game config the report is still built and keeps the message under "error".
        BaseLoginSdk.gameConfig = null;
        try {
            assertEquals("boom", new SdkApiClient(RuntimeEnvironment.getApplication()).buildErrorReport("boom").get("error"));
        } finally {
            BaseLoginSdk.gameConfig = saved;
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPictureIsCompressedUnder3MiBAndWhatIsNoPictureGivesNothing() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // 600 by 8000 random opaque pixels barely compress. The raw data is 600*8000*4 =
        // 19,200,000 bytes, and the result must fall below 3 << 20 = 3,145,728 bytes.
        Bitmap noise = Bitmap.createBitmap(600, 8000, Bitmap.Config.ARGB_8888);
        Random random = new Random(1);
        int[] pixels = new int[600 * 8000];
        for (int i = 0; i < pixels.length; i++) {
            // OR-ing with 0xff000000 sets full alpha, so every pixel is opaque.
            pixels[i] = random.nextInt() | 0xff000000;
        }
        noise.setPixels(pixels, 0, 600, 0, 0, 600, 8000);
        File picture = new File(context.getCacheDir(), "noise.png"), text = new File(context.getCacheDir(), "note.txt");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            noise.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Files.write(text.toPath(), "no picture".getBytes(StandardCharsets.UTF_8));
        // Compression runs on its own thread so that get can give up after 60 seconds.
        FutureTask<byte[]> compress = new FutureTask<>(() -> BitmapUtils.compressUriToBytes(context, Uri.fromFile(picture)));
        Thread worker = new Thread(compress);
        worker.setDaemon(true);   // a compression that never ends fails the test instead of hanging it
        worker.start();
        byte[] sent = compress.get(60, TimeUnit.SECONDS);
        assertTrue(sent.length > 0 && sent.length < 3 << 20);
        // A file that does not decode as an image yields an empty array rather than null or an
        // exception.
        assertEquals(0, BitmapUtils.compressUriToBytes(context, Uri.fromFile(text)).length);
    }

    @Test
    public void createPresenterRunsBeforeAClick() throws Exception {
        GameLauncher game = new GameLauncher();
        game.start();
        ResetPasswordEmailDialog dialog = new ResetPasswordEmailDialog("a@b.c", "", game.activity, null, null, null);
        // presenter is private, so it is read by reflection.
        Field presenter = ResetPasswordEmailDialog.class.getDeclaredField("presenter");
        presenter.setAccessible(true);
        assertEquals(null, presenter.get(dialog));
        // show creates the presenter, so it exists before any click can reach the dialog.
        dialog.show();
        assertNotNull(presenter.get(dialog));
    }
}
