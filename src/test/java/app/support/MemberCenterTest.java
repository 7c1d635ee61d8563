/*
 * Drives the member center and the screens it opens through GameLauncher commands against its
 * recording backend. The tests bind email and Facebook, filter order records by state and page
 * them by month, and delete the account. Each test starts a game and logs in first. The order test
 * also buys through MiaSdk.Pay while switching BillingClient's test purchases between unpaid and
 * paid, and the After method resets that static switch so later tests start unpaid.
 */
package app.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.ListView;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;

import host.GameLauncher;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The member center (MiaSdk.OpenUserCenter) and the screens it opens, driven as the start command drives them. */
@RunWith(RobolectricTestRunner.class)
public class MemberCenterTest {
    /**
     * The same gem_60 purchase for 0.99 on server 1 is sent twice, so one order stays unpaid and
     * one is paid.
     */
    private static final String PAY = "MiaSdk.Pay({\"goodsId\":\"gem_60\",\"googlePayType\":\"0\",\"server\":\"1\",\"money\":\"0.99\"})";

    private final GameLauncher game = new GameLauncher();

    private void openMemberCenter() throws Exception {
        game.start();
        game.command("MiaSdk.Login()");
        game.command("MiaSdk.OpenUserCenter()");
    }

    private int orderRows() throws InterruptedException {
        return ((ListView) game.find("lv_order", 0)).getAdapter().getCount();
    }

    @After
    public void unpaid() {
        // The paid switch is static and would carry over, so it is reset after every test.
        BillingClient.setTestPurchasesPaid(false);
    }

    @Test
    public void bindingsShowAsBoundAfterEmailAndFacebookBinds() throws Exception {
        openMemberCenter();
        assertEquals(game.string("member_center"), game.text("tv_title"));
        game.command("tap tv_phone_account");   // no phone bound yet: the bind-phone dialog opens
        assertEquals(game.string("binding_phone"), game.text("tv_title"));
        game.command("tap iv_back");
        assertEquals(game.string("member_center"), game.text("tv_title"));
        assertEquals("Bind", game.text("tv_email_account"));
        game.command("tap tv_email_account");
        game.command("tap btn_next");
        assertEquals(game.string("email_not_null"), game.tip());
        game.command("type et_email player@example.com");
        game.command("tap tv_get_verification_code");
        // The first verification-code request in this flow carries type 2.
        assertEquals("2", game.backend.requests("/sdk/verification_code/send").get(0).get("type"));
        // The backend remembers the code it sent to that address, so the real code is typed.
        game.command("type et_verification_code " + game.backend.lastCode("player@example.com"));
        game.command("type et_new_password secret12");
        // A mismatched confirmation is refused with password_inconformity before the bind goes
        // through.
        game.command("type et_confirm_password secret13");
        game.command("tap btn_next");
        assertEquals(game.string("password_inconformity"), game.tip());
        game.command("type et_confirm_password secret12");
        game.command("tap btn_next");   // bound: the member center opens again, from the backend's bindings
        assertEquals(game.string("binding"), game.text("tv_email_account"));
        // The bound email row is disabled, so it cannot be tapped again.
        assertFalse(game.find("tv_email_account", 0).isEnabled());

        game.command("tap tv_fb_account");   // the Facebook stand-in signs in, then /sdk/user/bindThirdparty
        Map<String, String> bind = last(game.backend.requests("/sdk/user/bindThirdparty"));
        // The Facebook bind sends login_type "2".
        assertEquals("2", bind.get("login_type"));
        assertEquals("Bound successfully", game.tip());
        assertEquals(game.string("binding"), game.text("tv_fb_account"));
        // Google was not bound, so its row still offers Bind.
        assertEquals("Bind", game.text("tv_google_account"));
    }

    @Test
    public void orderRecordsFilterByStateAndPageByMonth() throws Exception {
        game.start();
        game.command("MiaSdk.Login()");
        game.command(PAY);                             // unpaid: not delivered
        BillingClient.setTestPurchasesPaid(true);
        game.command(PAY);                             // paid: delivered
        game.command("MiaSdk.OpenUserCenter()");
        game.command("tap btn_order_check");
        LocalDate now = LocalDate.now();
        // The month label has no zero padding, because getMonthValue gives 3 for March rather than
        // 03.
        assertEquals(now.getYear() + "-" + now.getMonthValue(), game.text("tv_time"));
        // Both of this month's orders show before any filter is applied.
        assertEquals(2, orderRows());
        game.command("tap btn_success");
        assertEquals(1, orderRows());
        // The success filter leaves only the paid order, shown as the amount, two spaces and USD.
        assertEquals("0.99  USD", game.text("tv_recharge_amount"));
        game.command("tap btn_fail");
        assertEquals(1, orderRows());
        assertEquals("Not delivered", game.text("tv_order_status"));
        game.command("tap btn_last_month");
        LocalDate last = now.minusMonths(1);
        assertEquals(last.getYear() + "-" + last.getMonthValue(), game.text("tv_time"));
        // Paging back asks the backend for orders from the first day of last month, also without
        // zero padding.
        assertEquals(last.getYear() + "-" + last.getMonthValue() + "-1", last(game.backend.requests("/sdk/order/list")).get("start_date"));
        assertEquals(0, orderRows());
        game.command("tap btn_next_month");
        assertEquals(1, orderRows());                  // back in this month, still the fail filter
        game.command("tap tv_contact_the_customer_service");
        assertEquals(game.string("online_customer_service"), game.text("tv_title"));   // FeedbackDialog
    }

    @Test
    public void deleteAccountNeedsTheAgreementThenClosesTheAccount() throws Exception {
        openMemberCenter();
        game.command("tap btn_delete_account");
        assertEquals(game.string("delete_account"), game.text("tv_title"));
        // Opening the deletion screen requests agreement type 4. Finding fl_webView_success
        // confirms the page reached its loaded state.
        assertEquals("4", game.backend.requests("/sdk/app/agreement").get(0).get("type"));   // the page, loaded
        game.find("fl_webView_success", 0);
        game.command("tap btn_next");
        // Without the agreement box ticked, next only shows the delete_account_tip1 tip.
        assertEquals(game.string("delete_account_tip1"), game.tip());
        game.command("tap cb_register_tip");
        game.command("tap btn_next");
        assertEquals("Your account has been deleted", game.tip());
        // Exactly one close request was recorded, so the earlier tap without the agreement sent
        // none.
        assertEquals(1, game.backend.requests("/sdk/user/close").size());
        game.command("MiaSdk.OpenUserCenter()");       // the closed account's token fails: the login dialog
        game.find("btn_login", 0);
    }

    private static Map<String, String> last(List<Map<String, String>> requests) {
        // Expects at least one recorded request for the endpoint, or get(-1) throws.
        return requests.get(requests.size() - 1);
    }
}
