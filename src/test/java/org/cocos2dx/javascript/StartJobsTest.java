package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import app.base.BaseDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import host.GameLauncher;

import java.lang.reflect.Field;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sdk.data.PrefsUtil;

/** The jobs, each from the start: the game's script lines and the person's taps. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    /** The res of the newest login_callback sent to the script, with its code. */
    private static JSONObject lastLoginCallback() {
        List<String> scripts = Cocos2dxJavascriptJavaBridge.evaluatedScripts();
        String last = scripts.get(scripts.size() - 1);
        assertTrue(last, last.startsWith("window.FMJava.login_callback("));
        String arg = last.substring("window.FMJava.login_callback(".length(), last.length() - 1);
        return JSON.parseObject(JSON.parseObject(arg, String.class));
    }

    @Test
    public void initReachesOnInitWithIsexit() throws Exception {
        Field isexit = MiaSdk.class.getDeclaredField("isexit");
        isexit.setAccessible(true);
        isexit.set(MiaSdk.getInstance(), true);
        new GameLauncher().start();
        assertFalse((Boolean) isexit.get(MiaSdk.getInstance()));   // onInit(1, {isexit: false}) arrived
    }

    @Test
    public void loginWithNothingStoredRegistersAGuest() throws Exception {
        GameLauncher game = new GameLauncher();
        game.start();
        game.command("MiaSdk.Login()");
        JSONObject result = lastLoginCallback();
        assertEquals(0, result.getIntValue("code"));
        assertEquals(1, game.backend.requests("/sdk/register/temp").size());
        assertEquals(PrefsUtil.get(game.activity, "Uid", ""), result.getJSONObject("res").getString("uid"));
        assertEquals(PrefsUtil.get(game.activity, "Token", ""), result.getJSONObject("res").getString("token"));
    }

    @Test
    public void aPreRegistrationPurchaseIsSentAgainAfterTheGuestRegistrationFails() throws Exception {
        GameLauncher game = new GameLauncher();
        game.start();
        game.activity.getSharedPreferences("yzc", 0).edit().putString("productId", "pre_gift").putString("token", "pt1").commit();
        game.backend.failRequests("/sdk/register/temp");
        game.command("MiaSdk.Login()");
        game.backend.failRequests(null);
        game.command("MiaSdk.Login()");
        assertEquals("pt1", game.backend.requests("/sdk/register/temp").get(0).get("purchaseToken"));
        assertEquals("1", game.activity.getSharedPreferences("yzc", 0).getString("status", "0"));
    }

    @Test
    public void loginAgainChecksTheStoredToken() throws Exception {
        GameLauncher game = new GameLauncher();
        game.start();
        game.command("MiaSdk.Login()");
        JSONObject first = lastLoginCallback().getJSONObject("res");
        game.command("MiaSdk.Login()");
        JSONObject again = lastLoginCallback();
        assertEquals(0, again.getIntValue("code"));
        assertEquals(first.getString("uid"), again.getJSONObject("res").getString("uid"));
        assertEquals(1, game.backend.requests("/sdk/register/temp").size());
        assertEquals(first.getString("token"), game.backend.requests("/sdk/user/checkToken").get(0).get("token"));
    }

    @Test
    public void loginWithATokenTheServerDoesNotKnowOpensTheLoginDialog() throws Exception {
        GameLauncher game = new GameLauncher();
        game.start();
        PrefsUtil.put(game.activity, "Uid", "424242");
        PrefsUtil.put(game.activity, "Token", "not-a-token");
        int scripts = Cocos2dxJavascriptJavaBridge.evaluatedScripts().size();
        game.command("MiaSdk.Login()");
        assertEquals(1, game.backend.requests("/sdk/user/checkToken").size());
        assertEquals(1, BaseDialog.loginMode);
        game.find("btn_login", 0);
        assertEquals(scripts, Cocos2dxJavascriptJavaBridge.evaluatedScripts().size());
    }

    @Test
    public void changeAccountLogsOutAndOpensTheLoginDialogInMode2() throws Exception {
        GameLauncher game = new GameLauncher();
        game.start();
        game.command("MiaSdk.Login()");
        String token = PrefsUtil.get(game.activity, "Token", "");
        game.command("MiaSdk.ChangeAccount()");
        assertEquals(token, game.backend.requests("/sdk/user/logout").get(0).get("token"));
        assertEquals("", PrefsUtil.get(game.activity, "Token", "x"));
        assertEquals("", PrefsUtil.get(game.activity, "Uid", "x"));
        assertEquals(2, game.backend.requests("/sdk/app/init").size());
        assertEquals(2, BaseDialog.loginMode);
        game.find("ll_guest", 0);
    }

    @Test
    public void networkFailureAtInitShowsTheErrorDialogWhoseOkReportsCode2() throws Exception {
        GameLauncher game = new GameLauncher();
        game.start();
        game.backend.failRequests("/sdk/app/init");
        game.command("MiaSdk.Login()");
        String expected = game.activity.getString(game.activity.getResources()
                .getIdentifier("dmz_sdk_string_network_error", "string", game.activity.getPackageName()));
        assertEquals(expected, ((TextView) game.find("tv_msg", 0)).getText().toString());
        game.command("tap btn_ok");
        assertEquals(1, lastLoginCallback().getIntValue("code"));
    }
}
