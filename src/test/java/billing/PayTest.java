package billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import app.login.LoginDialog;
import app.support2.PaymentOrder;

import com.android.billingclient.api.BillingClient;

import host.GameLauncher;

import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import sdk.data.OrderStore;

/** MiaSdk.Pay from the script, unpaid and paid, and the order replay after resume. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private static final String PAY = "MiaSdk.Pay({\"goodsId\":\"gem_60\",\"googlePayType\":\"0\",\"server\":\"1\","
            + "\"gameOrder\":\"g-1\",\"money\":\"0.99\",\"roleid\":\"r1\",\"rolename\":\"Hero\",\"roleLevel\":\"5\","
            + "\"goodsNum\":\"1\",\"goodName\":\"Gems\",\"vipLevel\":\"0\"})";

    private final GameLauncher game = new GameLauncher();

    private GameLauncher loggedIn() throws Exception {
        game.start();
        game.command("MiaSdk.Login()");
        return game;
    }

    private static String lastScript() {
        List<String> scripts = Cocos2dxJavascriptJavaBridge.evaluatedScripts();
        return scripts.get(scripts.size() - 1);
    }

    @After
    public void unpaid() {
        BillingClient.setTestPurchasesPaid(false);
    }

    @Test
    public void cancelledPurchaseReportsPayCallback0() throws Exception {
        loggedIn().command(PAY);
        assertEquals("window.FMJava.pay_callback(0,\"gem_60\")", lastScript());
        assertEquals(1, game.backend.orders().size());
        assertEquals(false, game.backend.orders().get(0).get("delivered"));
    }

    @Test
    public void paidPurchaseIsDeliveredAndReportsPayCallback1() throws Exception {
        loggedIn();
        BillingClient.setTestPurchasesPaid(true);
        game.command(PAY);
        assertEquals("window.FMJava.pay_callback(1,\"gem_60\")", lastScript());
        Map<String, Object> order = game.backend.orders().get(0);
        assertEquals(true, order.get("delivered"));
        assertEquals(order.get("order"), game.backend.requests("/sdk/order/googleCheck").get(0).get("order"));
        assertNull(OrderStore.loadOrders(game.activity));
    }

    @Test
    public void payWithoutLoginPlacesNoOrder() throws Exception {
        game.start();
        PaymentOrder.loginToken = "";   // a fresh process: nobody has logged in
        game.command(PAY);
        assertEquals("window.FMJava.pay_callback(0,\"gem_60\")", lastScript());
        assertEquals("Please log in first.", ((TextView) game.find("tv_tip", 0)).getText().toString());
        assertTrue(game.backend.requests("/sdk/order/place").isEmpty());
    }

    @Test
    public void orderRefusedWithCode10000SwitchesAccount() throws Exception {
        loggedIn();
        PaymentOrder.loginToken = "expired-token";   // the server no longer knows this session
        game.command(PAY);
        assertTrue(game.backend.orders().isEmpty());
        assertEquals(1, game.backend.requests("/sdk/user/logout").size());
        assertEquals("", PaymentOrder.loginToken);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LoginDialog && dialog.isShowing());
    }

    @Test
    public void undeliveredOrderIsReplayedAfterResume() throws Exception {
        loggedIn().command("MiaSdk.Login()");   // the token login reports the role
        BillingClient.setTestPurchasesPaid(true);
        game.backend.failRequests("/sdk/order/googleCheck");
        game.command(PAY);
        assertEquals("window.FMJava.pay_callback(0,\"gem_60\")", lastScript());
        assertEquals(1, OrderStore.loadOrders(game.activity).size());

        game.backend.failRequests(null);
        game.command("wait 31");   // the check posted by onResume at launch
        assertEquals("window.FMJava.pay_callback(1,\"gem_60\")", lastScript());
        assertEquals(true, game.backend.orders().get(0).get("delivered"));
        assertNull(OrderStore.loadOrders(game.activity));
    }
}
