package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import host.GameLauncher;

import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sdk.data.PrefsUtil;
import sdk.init.BaseLoginSdk;

/** The login screens, driven as the start command drives them. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {
    private GameLauncher game;

    /** A stored token the backend does not know: Login opens the login dialog, results go to login_callback. */
    private void openLoginDialog() throws Exception {
        PrefsUtil.put(game.activity, "Uid", "1");
        PrefsUtil.put(game.activity, "Token", "stale");
        game.command("MiaSdk.Login()");
    }

    private void start() throws Exception {
        game = new GameLauncher();
        game.start();
    }

    @After
    public void stop() {
        game.backend.stop();
    }

    private static String lastScript() {
        List<String> scripts = Cocos2dxJavascriptJavaBridge.evaluatedScripts();
        return scripts.get(scripts.size() - 1);
    }

    @Test
    public void accountLoginChecksItsInputThenLogsIn() throws Exception {
        start();
        String uid = game.backend.addAccount("a@b.com", "pass1234");
        openLoginDialog();
        game.command("tap tv_privacy_agreement");
        String page = shadowOf((WebView) game.find("wb_agreement", 0)).getLastLoadedUrl();
        assertTrue(page, page.startsWith(game.backend.baseUrl() + "/sdk/app/agreement?") && page.contains("&type=1&"));
        game.command("tap iv_back");
        game.command("tap ll_account");
        game.command("tap btn_login");
        assertEquals(game.string("account_not_null"), game.tip());
        game.command("type et_user a@b.com");
        game.command("tap btn_login");
        assertEquals(game.string("password_not_null"), game.tip());
        game.command("type et_password pass1234");
        game.command("tap cb_register_tip");
        game.command("tap btn_login");
        assertEquals(game.string("privacy_tip1"), game.tip());
        game.command("tap cb_register_tip");
        game.command("tap btn_login");
        assertTrue(lastScript(), lastScript().startsWith("window.FMJava.login_callback") && lastScript().contains("\\\"uid\\\":\\\"" + uid + "\\\""));
        assertEquals("a@b.com", PrefsUtil.loadAccounts(game.activity).get(0).getUserName());
        assertEquals("4", PrefsUtil.loadAccounts(game.activity).get(0).getAccountType());
    }

    @Test
    public void savedAccountsAreDeletedAndSelected() throws Exception {
        start();
        String uid = game.backend.addAccount("a@b.com", "pass1234");
        PrefsUtil.saveAccount(game.activity, uid, "a@b.com", "pass1234", false, "4");
        PrefsUtil.saveAccount(game.activity, "", "x@y.z", "pass0000", false, "4");
        PrefsUtil.saveAccount(game.activity, "", "123456789", "pass5678", false, "7");
        openLoginDialog();
        assertEquals("123456789", game.text("tv_account"));
        game.command("tap cb_userList");
        assertEquals(3, ((ListView) game.find("listaccuont", 0)).getCount());
        game.command("tap delete 1");
        assertEquals(game.string("delete_account_tip2"), game.text("tv_msg"));
        game.command("tap btn_yes");
        assertEquals(2, ((ListView) game.find("listaccuont", 0)).getCount());
        assertEquals("a@b.com", PrefsUtil.loadAccounts(game.activity).get(1).getUserName());
        game.command("tap ll_account 1");
        assertEquals("a@b.com", game.text("tv_account"));
        game.command("tap btn_login");
        assertTrue(lastScript(), lastScript().contains("\\\"uid\\\":\\\"" + uid + "\\\""));
    }

    @Test
    public void forgotPasswordResetsWithTheIssuedCode() throws Exception {
        start();
        game.backend.addAccount("f@b.com", "old12345");
        openLoginDialog();
        game.command("tap ll_account");
        game.command("tap tv_forgot__password");
        game.command("type et_email f@b.com");
        game.command("tap tv_get_verification_code");
        assertTrue(game.text("tv_get_verification_code").contains("60"));
        game.command("type et_verification_code " + game.backend.lastCode("f@b.com"));
        game.command("tap btn_next");
        game.command("type et_new_password new12345");
        game.command("type et_confirm_password new54321");
        game.command("tap btn_next");
        assertEquals(game.string("password_inconformity"), game.tip());
        game.command("type et_confirm_password new12345");
        game.command("tap btn_next");
        assertEquals(1, game.backend.requests("/sdk/login/resetPassword").size());
        assertEquals(game.string("email_phone_login"), game.text("tv_title"));
        assertEquals("f@b.com", PrefsUtil.loadAccounts(game.activity).get(0).getUserName());
    }

    @Test
    public void recoveredGuestLogsInAndIsOfferedABinding() throws Exception {
        start();
        game.command("MiaSdk.Login()");   // no token: a guest is registered
        String guest = PrefsUtil.loadAccounts(game.activity).get(0).getUserName();
        String code = PrefsUtil.loadAccounts(game.activity).get(0).getPassword();
        openLoginDialog();
        game.command("tap ll_guest");   // the device's guest again
        assertEquals(game.string("login_success"), game.tip());
        assertTrue(lastScript(), lastScript().contains("\\\"uid\\\":\\\"" + guest.substring(5) + "\\\""));
        openLoginDialog();
        game.command("tap ll_account");
        game.command("tap tv_find_temp_account");
        game.command("type et_account " + guest);
        game.command("tap btn_next");
        assertEquals(game.string("recovery_code_not_null"), game.tip());
        game.command("type et_recovery_code " + code);
        game.command("tap btn_next");
        assertEquals(guest, game.backend.requests("/sdk/register/retrieve").get(0).get("account"));
        assertFalse(BaseLoginSdk.gameConfig.getNickname(), BaseLoginSdk.gameConfig.getNickname().contains("password"));
        assertTrue(lastScript(), lastScript().contains("\\\"uid\\\":\\\"" + guest.substring(5) + "\\\""));
        assertEquals(game.string("account_binding"), game.text("tv_title"));
        game.find("ll_email", 0);
    }

    @Test
    public void guestRecoveryCopesWithAnUnreadableReplyAndAShortThirdPartyList() throws Exception {
        start();
        game.command("MiaSdk.Login()");   // no token: a guest is registered
        String guest = PrefsUtil.loadAccounts(game.activity).get(0).getUserName();
        openLoginDialog();
        game.command("tap ll_account");
        game.command("tap tv_find_temp_account");
        game.command("type et_account " + guest);
        game.command("type et_recovery_code " + PrefsUtil.loadAccounts(game.activity).get(0).getPassword());
        game.backend.answer("/sdk/register/retrieve", "{\"status\":true,\"data\":{}}");
        game.command("tap btn_next");
        assertEquals(game.string("network_error"), game.tip());
        game.backend.answer("/sdk/register/retrieve", null);
        game.backend.answer("/sdk/user/getInfo", ("{'status':true,'data':{'account':'" + guest + "','uid':'1','phone':'',"
                + "'realname':'','cardnum':'','safelevel':'0','state':'1','unread_count':'0','thirdparty_list':[]}}").replace('\'', '"'));
        game.command("tap btn_next");
        assertEquals(game.string("account_binding"), game.text("tv_title"));
    }

    @Test
    public void googleAndFacebookLoginsArriveThroughOnActivityResult() throws Exception {
        start();
        openLoginDialog();
        int scripts = Cocos2dxJavascriptJavaBridge.evaluatedScripts().size();
        game.command("tap ll_google");
        openLoginDialog();
        game.command("tap ll_facebook");
        List<Map<String, String>> logins = game.backend.requests("/sdk/login/thirdparty");
        assertEquals("3", logins.get(0).get("login_type"));
        assertEquals("2", logins.get(1).get("login_type"));
        List<String> sent = Cocos2dxJavascriptJavaBridge.evaluatedScripts();
        assertEquals(scripts + 2, sent.size());
        assertTrue(sent.get(scripts), sent.get(scripts).contains("\\\"code\\\":0"));
        assertTrue(lastScript(), lastScript().contains("\\\"code\\\":0"));
    }
}
