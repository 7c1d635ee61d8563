/*
 * Holds one process-wide Play Billing client and the single PurchaseListener it reports purchase
 * updates to. initialize must run first: it builds the client on the application context with
 * pending purchases enabled and a purchase-update callback, then opens the connection. Until then
 * getBillingClient returns null and isReady is false. setListener replaces the held listener
 * rather than adding one, so updates reach whichever was set last.
 */
package billing;

import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

public class BillingManager {
    private static BillingManager instance;
    private BillingClient billingClient;
    private PurchaseListener listener;

    /**
     * Creates the one instance lazily under a class lock, checking for null again inside the lock
     * so two racing callers still build only one.
     */
    public static BillingManager getInstance() {
        if (instance == null) {
            synchronized (BillingManager.class) {
                if (instance == null) {
                    instance = new BillingManager();
                }
            }
        }
        return instance;
    }





    private void startConnection() {
        // Skips a new connection while already connected. The disconnect callback below only logs,
        // so a new connection needs another initialize call.
        if (isReady()) return;
        System.out.println("启动谷歌支付链接--");
        billingClient.startConnection(new BillingClientStateListener(){

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                System.out.println("谷歌链接成功----code="+billingResult.getResponseCode());
                // Code 0 is the library's OK response; any other code is only logged.
                if (billingResult.getResponseCode() == 0) {
                    // 可以查询商品信息或发起购买
                    System.out.println("谷歌支付连接成功，可以开始操作了~~~");
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                System.out.println("谷歌支付连接失败");

            }
        });
    }

    public void initialize(Context context) {
        if (context == null) return;

        // Reads the listener field when an update arrives, so a listener set after initialize
        // still receives updates.
        PurchasesUpdatedListener  purchasesUpdatedListener = new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
                System.out.println("支付回调=="+billingResult.getResponseCode());
                // Every code is forwarded: a cancelled or failed purchase comes with no purchases,
                // which the listener reports as pay result 2.
                if (listener != null) {
                    System.out.println("收到支付通知，更新消耗------");
                    listener.onPurchasesUpdated(billingResult,list);
                } else {
                    System.out.println("billingListener是空的-------");
                }
            }
        };
        // Building on the application context keeps the client from holding an Activity passed in.
        billingClient = BillingClient.newBuilder(context.getApplicationContext())
                .enablePendingPurchases()
                .setListener(purchasesUpdatedListener)
                .build();
        System.out.println("初始化谷歌支付");
        startConnection();
    }

    public void disconnect() {
        if (billingClient != null) {
            // After this, isReady is false but getBillingClient still returns the same client.
            billingClient.endConnection();
        }
    }

    private BillingManager() {}

    public BillingClient  getBillingClient() { return billingClient; }
    public boolean isReady() { return billingClient != null && billingClient.isReady(); }

    public void setListener(PurchaseListener listener) {
        // PurchaseHelper.launchPurchaseFlow calls this only when the billing flow launches with
        // code 0.
        this.listener = listener;
    }
}
