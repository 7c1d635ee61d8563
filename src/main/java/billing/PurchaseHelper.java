package billing;

import app.analytics.EventLogger;
import app.sdk3.SdkBase;
import app.sdk2.ApiEndpoints;
import app.sdk2.CommonUtils;
import sdk.data.OrderStore;
import app.support2.PayInfo;
import app.support2.PaymentOrder;
import app.sdk.SdkApiClient;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.appsflyer.AppsflyerUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseHelper {

    /**
     * Static, so the context last set by launchPurchaseFlow or either query method is the one
     * every instance's handlePurchase uses for reports and OrderStore.
     */
    protected static Context appContext;

    String accountId = "000";
    /**
     * First product id from the latest successful details query, cleared to empty when a query
     * fails; handlePurchase uses its own local of the same name instead.
     */
    String productId = "";
    /**
     * Price in currency units from the offer's micros, e.g. 990000 micros gives 0.99; sent as rm
     * in the profile id.
     */
    double price = 0.0d;

    /**
     * Parsed from the string given to queryProductDetails and sent as mm, which handlePurchase
     * reads back as the revenue amount.
     */
    double usd_amount = 0;
    /**
     * Created anew by each queryProductDetails call, then read by onQueryResult and
     * launchPurchaseFlow, so details must be queried on the same instance before launching.
     */
    PayInfo moneyInfo;

    /**
     * Reloaded by both query methods; only the yzcProductId key is read, with "0" as its default.
     */
    private static Properties productProperties;
    /**
     * Preferences file "yzc", holding the token and productId of the last pre-registration
     * purchase found.
     */
    private SharedPreferences sharedPreferences_yzc;

    /**
     * Consume callback. With code 0 and a listener, an empty Google order id takes the
     * pre-registration path with revenue 0d and that empty id; otherwise the order number and
     * revenue parsed from the profile id are passed on. The branch follows the order id, not
     * isReorder. In both paths the token from the consume callback goes to the listener's token
     * argument and the signature to the slot after the JSON.
     */
    private static void consumeListener(PurchaseListener listener, Purchase purchase, String isReorder,  String productId, String currency, SdkApiClient sdkApiClient ,String orderId,String revenueMoney, BillingResult billingResult, String purchaseToken) {
        if (billingResult.getResponseCode() == 0) { // 成功消耗掉
            if (listener != null) {
                if (TextUtils.isEmpty(purchase.getOrderId())){
                    System.out.println("消耗预注册订单");
                    listener.onPurchaseRecorded(isReorder, purchaseToken, purchase.getOriginalJson(), purchase.getSignature(),purchase.getOrderId(),productId,0d,currency);

                    String platStatus = "进入消耗步骤预注册订单消耗成功"+"+uid="+ PaymentOrder.uid+"  缓存订单信息="+purchase.getOriginalJson();
                    System.out.println(platStatus);
                    sdkApiClient.reportStatError(sdkApiClient.buildErrorReport(platStatus));
                }else {
                    System.out.println("消耗订单成功"+"+"+orderId);
                    String platStatus = "进入消耗步骤订单消耗成功"+"+uid="+ PaymentOrder.uid+"  缓存订单信息="+purchase.getOriginalJson()+"  1是正常单，2是补单，消耗标志isReorder="+isReorder;
                    System.out.println(platStatus);
                    sdkApiClient.reportStatError(sdkApiClient.buildErrorReport(platStatus));
                    listener.onPurchaseRecorded(isReorder, purchaseToken, purchase.getOriginalJson(), purchase.getSignature(), orderId,productId,Double.parseDouble(revenueMoney),currency);
                }

            }else{
                // Code 0 but no listener: the purchase is consumed, yet only the status report
                // goes out.
                String platStatus = "进入消耗步骤订单消耗失败"+"+uid="+ PaymentOrder.uid+"  监听器为空";
                System.out.println(platStatus);
                sdkApiClient.reportStatError(sdkApiClient.buildErrorReport(platStatus));
                System.out.println("消费失败 code : " + billingResult.getResponseCode() + " message : " + billingResult.getDebugMessage());
            }
        } else {
            // 处理消耗失败
            String platStatus = "进入消耗步骤订单消耗失败"+"+uid="+ PaymentOrder.uid+"    消费失败----code==="+billingResult.getResponseCode();
            // A non-zero code leaves the purchase unconsumed and calls no listener; the OrderStore
            // record written by handlePurchase is left in place.
            System.out.println(platStatus);
            sdkApiClient.reportStatError(sdkApiClient.buildErrorReport(platStatus));
            System.out.println("消费失败----code==="+billingResult.getResponseCode());
        }
    }

    // 缓存订单信息并消耗订单；isReorder 为 "0" 时按预注册订单处理
    public void handlePurchase(PurchaseListener listener , Purchase purchase , String isReorder) {

        SdkApiClient sdkApiClient = new SdkApiClient(appContext);
        String platStatus = "进入消耗步骤"+"+uid="+ PaymentOrder.uid;
        System.out.println(platStatus);
        sdkApiClient.reportStatError(sdkApiClient.buildErrorReport(platStatus));

        String curreny = "",orderNo= "",usationSource= "",revenueMoney = "",productId = "";
        if (!isReorder.equals("0")){
            try {
                JSONObject jsonObject = new JSONObject(purchase.getOriginalJson());
                orderNo=  jsonObject.getString("obfuscatedAccountId");
                productId= jsonObject.getString("productId");
                String obfuscatedProfileId= jsonObject.getString("obfuscatedProfileId");
                // The s and c patterns take the text up to the next &. mm has no & after it, so it
                // is matched by digits instead: mm=0.99 yields group 1 "0.99".
                usationSource = extractGroup("(?<=s=)(.+?)(?=&)",obfuscatedProfileId);
                revenueMoney = extractGroup("mm=(\\d+(\\.\\d+)?)",obfuscatedProfileId);
                curreny = extractGroup("(?<=c=)(.+?)(?=&)",obfuscatedProfileId);

                System.out.println("json="+purchase.getOriginalJson()+"\norderId="+orderNo+"productId2="+productId+" obfuscatedProfileId2="+obfuscatedProfileId);
                System.out.println("serverId2="+usationSource+"\nrevenueMoney2="+revenueMoney+"\ncurrency2="+curreny);
            }catch (JSONException jsonException){
                String platStatus2 = "进入消耗步骤解析订单异常"+"+uid="+ PaymentOrder.uid+"  异常信息"+jsonException;
                System.out.println(platStatus2);
                sdkApiClient.reportStatError(sdkApiClient.buildErrorReport(platStatus2));
                System.out.println("解析谷歌订单信息异常-----obfuscatedProfileId="+curreny);
                jsonException.printStackTrace();
            }
        }else {
            // For isReorder "0" only productId is read; order number, source, revenue and currency
            // stay empty.
            try {
                JSONObject jsonObject = new JSONObject(purchase.getOriginalJson());
                productId= jsonObject.getString("productId");
                sdkApiClient.reportStatError(sdkApiClient.buildErrorReport("进入消耗步骤预注册"+" uid="+ PaymentOrder.uid+"  缓存订单信息="+purchase.getOriginalJson()+" productId="+productId));
            }catch (JSONException jsonException){
                jsonException.printStackTrace();
            }
        }

        BillingManager billingManager = BillingManager.getInstance();

        // When the client is not connected, nothing is cached or consumed, so the purchase stays
        // owned and a later queryUnconsumedPurchases can find it again.
        if (!billingManager.isReady()) {
            System.out.println("谷歌未准备就绪");
            return;
        }
        // The order is written before consuming starts, so the record exists whatever the consume
        // result; pre-registration purchases use the fixed order number "yzc" with empty source
        // and revenue. Nothing is written when appContext is null.
        if (!isReorder.equals("0")) {
            if (appContext != null) {
                OrderStore.saveOrder(appContext, orderNo, productId, purchase.getPurchaseToken(), "0",
                        usationSource, revenueMoney, "0");
            }
        }else {
            if (appContext != null) {
                OrderStore.saveOrder(appContext, "yzc", productId, purchase.getPurchaseToken(), "0",
                        "", "", "0");
            }
        }
        platStatus = "进入消耗步骤缓存订单信息"+"+uid="+ PaymentOrder.uid+"  缓存订单信息="+purchase.getOriginalJson();
        sdkApiClient.reportStatError(sdkApiClient.buildErrorReport(platStatus));
        System.out.println(platStatus);
        // The locals reassigned in the try blocks are not effectively final, so the lambda needs
        // these copies. finalUsationSource holds revenueMoney and lands in consumeListener's
        // revenueMoney parameter.
        String finalProductId = productId;
        String finalCurreny = curreny;
        String finalOrderNo1 = orderNo;
        String finalUsationSource = revenueMoney;
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();
        ConsumeResponseListener listener2 = (billingResult2, outToken) -> {
            consumeListener(listener,purchase , isReorder, finalProductId, finalCurreny, sdkApiClient, finalOrderNo1, finalUsationSource, billingResult2, outToken);
        };
        // Consuming lets the product be bought again; the result arrives on consumeListener.
        billingManager.getBillingClient().consumeAsync(consumeParams, listener2);
    }


    /**
     * Returns capture group 1 of the first match, or an empty string when nothing matches, so an
     * absent field leaves the value empty. For example, mm=(\d+(\.\d+)?) on "...&mm=5.0" returns
     * "5.0".
     */
    public String extractGroup(String regex, String fromString){
        Matcher matcher = Pattern.compile(regex).matcher(fromString);

        if (matcher.find()){
            return matcher.group(1);
        }else{
            return "";
        }
    }





    /**
     * Details callback. On code 0 with a listener, the first product's id goes to productId and to
     * the moneyInfo product name, then the list goes to the listener. On code 0 with no listener
     * nothing happens; on any other code productId is cleared and the listener is not called.
     */
    private void onQueryResult(PurchaseListener listener, BillingResult response, List productDetails){
        System.out.println("查询错误码--code="+response.getResponseCode());
        if (response.getResponseCode() == 0) {
            if (listener != null) {
                System.out.println("拉起谷歌支付查询结果---size="+productDetails.size());
                // An empty list goes on to the listener, which reports it as pay result 2.
                if (!productDetails.isEmpty()) {
                    productId =  ((ProductDetails) productDetails.get(0)).getProductId();
                    System.out.println("productId= "+  productId);
                    moneyInfo.setProductName(productId);
                }
                listener.onProductDetailsLoaded(productDetails);
            }
        } else {
            productId = "";
            System.out.println("谷歌支付查询的code : " + response.getResponseCode() + " message : " + response.getDebugMessage());
        }
    }


    // 2. 发起支付
    public void launchPurchaseFlow(PurchaseListener listener, Activity activity, ProductDetails productDetails) {
        System.out.println("拉起谷歌支付界面");
        // A null details object returns before appContext or the shared listener is touched.
        if (productDetails == null) {
            return;
        }
        // Stored so a later handlePurchase can report and save orders against this context.
        appContext = activity;
        List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
        productDetailsParamsList.add(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(productDetails).build());
        // The one-time offer supplies the formatted price, the price in micros and the currency
        // code packed below.
        String gppm =   productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice();
        String gppa =  String.valueOf(productDetails.getOneTimePurchaseOfferDetails().getPriceAmountMicros());
        String gppc =  productDetails.getOneTimePurchaseOfferDetails().getPriceCurrencyCode();


        String obfuscatedProfileId = "gpmoney="+gppm+"&gppam="+gppa+"&gppcc="+gppc;

        System.out.println("payData=="+obfuscatedProfileId);

        // The description set by queryProductDetails goes out as s, which handlePurchase reads
        // back as usationSource.
        String serverId = String.valueOf(moneyInfo.getProductDesc());
        price = productDetails.getOneTimePurchaseOfferDetails().getPriceAmountMicros()/1000000d;
        moneyInfo.setNotifyUrl(gppc);

        // Packs the order data, e.g. m=$4.99&a=4990000&c=USD&rm=4.99&s=7&mm=4.99. Field order
        // matters: handlePurchase's c and s patterns expect a following &, which rm and mm
        // provide.
        String obfuscatedExternalAccountId2 = "m="+gppm+"&a="+gppa+"&c="+gppc+"&rm="+price+"&s="+serverId+"&mm="+usd_amount;

        System.out.println("revenueMoney = "+moneyInfo.getAmount());
        System.out.println("orderMsg = "+obfuscatedExternalAccountId2);
        BillingFlowParams billingFlowParams =
                BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(productDetailsParamsList)
                        .setObfuscatedAccountId(accountId)
                        .setObfuscatedProfileId(obfuscatedExternalAccountId2)
                        .build();
        System.out.println("context对象=="+activity);
        System.out.println("activity方向=="+activity.getResources().getConfiguration().orientation);
            BillingClient billingClient = BillingManager.getInstance().getBillingClient();
        // 启动支付流程
        int responseCode = billingClient.launchBillingFlow(activity, billingFlowParams).getResponseCode();
        System.out.println("拉起谷歌支付返回的响应码==="+responseCode);
        SdkBase.logDebug("拉起谷歌支付返回的响应码==="+responseCode);
        // The shared listener is replaced only after a successful launch, so purchase updates go
        // to the caller of the latest launch that succeeded.
        if (responseCode == 0){
            System.out.println("购买监听设置--");
            BillingManager.getInstance().setListener(listener);
        }
    }

    // 3. 查询未消耗订单--
    public void queryUnconsumedPurchases(PurchaseListener listener, Context context) {
        // Stored for handlePurchase, which runs once for each purchase found.
        appContext = context;
        productProperties = CommonUtils.loadProperties(context, ApiEndpoints.productCode);
        // Purchases whose productId equals this value count as pre-registration; with the key
        // absent, the default "0" matches only a product with that literal id.
        String yzcProductIdStr = productProperties.getProperty("yzcProductId", "0");
        BillingManager.getInstance().getBillingClient().queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType("inapp").build(),  // 查询已购商品
                new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                        SdkApiClient sdkApiClient = new SdkApiClient(context);
                        String platStatus = "进入查单步骤"+"+uid="+ PaymentOrder.uid;
                        System.out.println(platStatus);

                        sdkApiClient.reportStatError(sdkApiClient.buildErrorReport(platStatus));

                        // An empty list does nothing; each returned purchase is handled and
                        // consumed on its own.
                        if (billingResult.getResponseCode() == 0) {
                            if (list.size() > 0){
                                for (int i = 0; i < list.size(); i++) {
                                    String productId2 ="";
                                    try {
                                        JSONObject productJson = new JSONObject(list.get(i).getOriginalJson());
                                        // If the JSON fails to parse, productId2 stays empty and
                                        // the purchase takes the replay branch unless the
                                        // configured id is also empty.
                                        productId2 = productJson.getString("productId");
                                    }catch (JSONException e){
                                        e.printStackTrace();
                                    }
                                    if (yzcProductIdStr.equals(productId2)){
                                        System.out.println("查询到预注册订单");
                                        // isReorder "0" skips reading launch data and stores the
                                        // order under "yzc".
                                        handlePurchase(listener , list.get(i),"0");
                                        String  platStatus2 = "进入预注册查单"+"+uid="+ PaymentOrder.uid+" orderId="+list.get(i).getOrderId()
                                                +" token="+list.get(i).getPurchaseToken()+"productId2="+productId2+"yzcProductId="+yzcProductIdStr;
                                        System.out.println(platStatus2);
                                        sdkApiClient.reportStatError(sdkApiClient.buildErrorReport(platStatus2));
                                    }else{


                                        System.out.println("查询到未消耗订单");

                                        String  platStatus2 = "进入未消耗查单"+"+uid="+ PaymentOrder.uid+" orderId="+list.get(i).getOrderId()
                                                +" token="+list.get(i).getPurchaseToken()+"  originalJson="+list.get(i).getOriginalJson();
                                        System.out.println(platStatus2);

                                        // isReorder "2" reads back the order data packed at
                                        // launch.
                                        handlePurchase(listener , list.get(i),"2");
                                        sdkApiClient.reportStatError(sdkApiClient.buildErrorReport(platStatus2));
                                    }
                                }
                            }
                        } else {
                            // On a failed query nothing is handled; only the status report goes
                            // out.
                            String  platStatus2 = "进入未消耗查单失败"+"+uid="+ PaymentOrder.uid;
                            System.out.println(platStatus2);
                            sdkApiClient.reportStatError(sdkApiClient.buildErrorReport(platStatus2));
                            System.out.println("查询掉单失败");
                        }
                    }
                }
        );
    }

    // 查询预注册订单并打点
    public void queryPreRegisteredOrders(PurchaseListener listener, Context context) {
        appContext = context;
        productProperties = CommonUtils.loadProperties(context, ApiEndpoints.productCode);
        String yzcProductIdStr = productProperties.getProperty("yzcProductId", "0");
        sharedPreferences_yzc = context.getSharedPreferences("yzc", Context.MODE_PRIVATE);
        BillingManager.getInstance().getBillingClient().queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType("inapp").build(),  // 查询已购商品
                new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                        SdkApiClient sdkApiClient = new SdkApiClient(context);
                        String platStatus = "进入查询预注册订单步骤"+"+uid="+ PaymentOrder.uid;
                        System.out.println(platStatus);

                        sdkApiClient.reportStatError(sdkApiClient.buildErrorReport(platStatus));

                        // Matching purchases are recorded and logged but not consumed, so they
                        // stay owned and each call logs them again.
                        if (billingResult.getResponseCode() == 0) {
                            if (list.size() > 0){
                                for (int i = 0; i < list.size(); i++) {
                                    String productId2 ="";
                                    try {
                                        JSONObject productJson = new JSONObject(list.get(i).getOriginalJson());
                                        productId2 = productJson.getString("productId");
                                    }catch (JSONException e){
                                        e.printStackTrace();
                                    }
                                    if (yzcProductIdStr.equals(productId2)){
                                        System.out.println("查询到预注册订单");


                                        // Each match overwrites token and productId, so the last
                                        // match is kept; commit writes synchronously before the
                                        // events are logged.
                                        SharedPreferences.Editor editor = sharedPreferences_yzc.edit();
                                        editor.putString("token", list.get(i).getPurchaseToken());
                                        editor.putString("productId", productId2);
                                        editor.commit();



                                        String  platStatus2 = "进入预注册打点"+"+uid="+ PaymentOrder.uid+" orderId="+list.get(i).getOrderId()
                                                +" token="+list.get(i).getPurchaseToken()+"productId2="+productId2+"yzcProductId="+yzcProductIdStr;
                                        System.out.println(platStatus2);
                                        sdkApiClient.reportStatError(sdkApiClient.buildErrorReport(platStatus2));
                                        // Both analytics services get the same iap_yzc event name
                                        // with no parameters.
                                        AppsflyerUtil.LogEvent(context, "iap_yzc",new HashMap<>());
                                        EventLogger.logEvent(context, "iap_yzc", (new Bundle()));
                                    }
                                }
                            }
                        } else {
                            String  platStatus2 = "查询打点预注册订单失败"+"+uid="+ PaymentOrder.uid;
                            System.out.println(platStatus2);
                            sdkApiClient.reportStatError(sdkApiClient.buildErrorReport(platStatus2));
                            System.out.println("查询打点预注册订单失败");
                        }
                    }
                }
        );
    }

    /**
     * Stores the order data that launchPurchaseFlow uses before any check, so the fields change
     * even when it returns early for no ids or a disconnected client. usd_amounts must parse as a
     * double; otherwise Double.parseDouble throws NumberFormatException before any query.
     */
    public void queryProductDetails(PurchaseListener listener,String skuType,String accountIds,String product_desc,String usd_amounts,String... productIds) {
        System.out.println("查询商品ID------"+productIds);
        moneyInfo = new PayInfo();
        accountId = accountIds;
        usd_amount = Double.parseDouble(usd_amounts);
        moneyInfo.setOrderNo(accountIds);
        moneyInfo.setProductDesc(product_desc);
        moneyInfo.setAmount(Double.parseDouble(usd_amounts));
        System.out.println("usd_amount = "+usd_amounts);
        System.out.println("revenueMoney = "+moneyInfo.getAmount());
        BillingManager billingManager = BillingManager.getInstance();

        if (productIds == null || productIds.length == 0 || !billingManager.isReady()) {
            return;
        }
        List<QueryProductDetailsParams.Product> list = new ArrayList<>();
        // One query entry per id, all with the same product type.
        for (String productId : productIds) {
            list.add(
                    QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(productId)
                            .setProductType(skuType)
                            .build()
            );
        }

        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder().setProductList(list).build();
        PurchaseHelper purchaseHelper = this;
        // The callback goes through onQueryResult, which updates productId before the listener
        // sees the list.
        BillingManager.getInstance().getBillingClient().queryProductDetailsAsync(params, (billingResult, productDetailsList) -> {
            purchaseHelper.onQueryResult(listener,billingResult,productDetailsList);
        });

    }

}
