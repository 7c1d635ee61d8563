/*
 * Bridges calls from the game's script layer to the account, payment, share and analytics SDKs.
 * Each static entry point packs its arguments into a Message tagged with a CallMethod value and
 * posts it to mainHandler; handleMessage maps the tag back and makes the SDK or analytics call on
 * that handler's thread. getInstance().Init(...) must run before any of these calls, because
 * SendMessage reads instance.mainHandler and the handler is only created in Init. Results come
 * back through the SdkListener set up in Init, which runs window.FMJava script functions on the GL
 * thread via TDFunc.app. The static goodsId is written by Pay and read by onPay, and the static
 * context is set by Init and used by setClipboardData.
 */
package org.cocos2dx.javascript;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.VibrationEffect;
import android.os.Vibrator;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.appsflyer.AppsflyerUtil;

import app.sdk3.SdkImpl;

import callback.SdkListener;
import callback.ShareListener;

import app.analytics.EventLogger;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class MiaSdk {
    /**
     * A zero-length array used only as the monitor for the one-time creation in getInstance.
     */
    static private byte[] lock = new byte[0];
    private static MiaSdk instance;
    private static Context context;
    private static String goodsId;

    public static int isRelease() {
        return 1;
    }

    private Handler mainHandler;
    /**
     * Becomes the "isexit" flag of the init Bundle once init succeeds; stays false if init fails.
     */
    private boolean isexit = false;

    private MiaSdk() {}

    /**
     * Each value becomes Message.what in SendMessage and is mapped back by from in handleMessage,
     * so the values must stay unique.
     */
    public enum CallMethod {
        Login(1),
        Pay(2),
        ChangeAccount(3),
        OpenReView(4),  //评价
        OpenCustomerServiceCenter(5),
        OpenFBShare(6),
        OpenUserCenter(7),
        AppsflyerLogEvent(8),
        FireBaseLogEvent(9),
        ;
        private final int value;

        CallMethod(int value) {
            this.value = value;
        }

        /**
         * Linear scan over all constants; a number that matches none, such as 10, returns null.
         */
        public static CallMethod from(int value) {
            for (CallMethod e : CallMethod.values()) {
                if (e.getValue() == value)
                    return e;
            }
            return null;
        }

        public int getValue() {
            return value;
        }
    }

    static public void FireBaseLogEvent(String eventName,String data){
        // An empty string gives an empty Bundle; anything else must be a JSON object, whose
        // values are put into the Bundle as strings, or as long/double for numbers.
        Bundle map = new Bundle();
        if (!data.isEmpty()) {
            // Example: {"lv":3,"score":1.5,"name":"x"} gives putLong("lv",3),
            // putDouble("score",1.5) and putString("name","x"); booleans and nested objects go
            // through String.valueOf.
            for (Map.Entry<String, Object> e : JSON.parseObject(data).entrySet()) {
                if (e.getValue() instanceof Integer || e.getValue() instanceof Long) {
                    map.putLong(e.getKey(), ((Number) e.getValue()).longValue());
                } else if (e.getValue() instanceof Number) {
                    map.putDouble(e.getKey(), ((Number) e.getValue()).doubleValue());
                } else {
                    map.putString(e.getKey(), String.valueOf(e.getValue()));
                }
            }
        }

        // The handler casts "bundle" back to a Bundle in its FireBaseLogEvent case, so both keys
        // must keep these names.
        Map<String,Object> event = new HashMap<String,Object>();
        event.put("eventName",eventName);
        event.put("bundle",map);
        SendMessage(CallMethod.FireBaseLogEvent,event);

    }

    static public void AppsflyerLogEvent(String eventName,String data) {
        // Empty data gives an empty map, otherwise the JSON object is parsed into a
        // HashMap<String,Object> that is handed unchanged to AppsflyerUtil.LogEvent.
        HashMap map = data.isEmpty() ? new HashMap() : JSON.parseObject(data, new TypeReference<HashMap<String, Object>>() {
        });
        // The handler reads "eventName" as a String and "data" as a HashMap from this map.
        Map<String,Object> event = new HashMap<String,Object>(){};
        event.put("eventName",eventName);
        event.put("data",map);
        SendMessage(CallMethod.AppsflyerLogEvent,event);
    }
    static public void Login() {
        SendMessage(CallMethod.Login,null);

    }
    /**
     * data must be empty or a JSON object; its whole map is passed to the SDK's pay call.
     */
    static public void Pay(String data) {
        HashMap map = data.isEmpty() ? new HashMap() : JSON.parseObject(data, new TypeReference<HashMap<String, Object>>() {
            });
            // Kept for onPay, which reports it back to the script. Each call overwrites it, so
            // only the latest purchase is named, and empty data leaves it null. A non-string
            // goodsId fails this cast.
            goodsId = (String) map.get("goodsId");
            System.out.println("发起购买 " + map.toString());
            SendMessage(CallMethod.Pay, map);

    }

    static public void ChangeAccount() {
        SendMessage(CallMethod.ChangeAccount,null);
    }

    /**
     * Must run on a thread with a Looper, since mainHandler is bound to Looper.myLooper(); all SDK
     * calls from handleMessage then run on that thread.
     */
    public void Init(Context activity) {
        context = activity;
        final Context mainactivity = activity;
        SdkImpl.getInstance().init(mainactivity, "YOUR_APP_ID", new SdkListener() {
            @Override
            public void onInit(int i, Bundle bundle) {
                System.out.println("----------初始化完成");
                // In every listener callback here, i == 1 means success and any other value means
                // failure.
                if (i == 1) {
                    System.out.println("初始化成功"+"  111"+isexit);
                    isexit = bundle.getBoolean("isexit");
                } else {
                    System.out.println("初始化失败");
                }

            }

            @Override
            public void onSwitchAccount(int i, Bundle bundle) {
                if (i == 1) {
                    System.out.println("切换账号成功" + bundle.getString("uid"));
                } else {
                    System.out.println("切换账号失败");
                }
            }

            @Override
            public void onPay(int i, Bundle bundle) {
                boolean isSucceed = true;
                if (i == 1) {
                    System.out.println("支付成功" + bundle);
                } else {
                    isSucceed = false;
                    System.out.println("支付失败");
                    bundle.getString("errorMessage", "支付失败");
                }
                // Example: success with goodsId "g1" gives window.FMJava.pay_callback(1,"g1"), and
                // failure gives pay_callback(0,"g1").
                final String script = "window.FMJava.pay_callback(" + (isSucceed ? "1" : "0") + ",\"" + goodsId + "\")";

                // The script is queued to the GL thread rather than evaluated on the SDK's
                // callback thread.
                TDFunc.app.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString(script);
                    }
                });
            }

            @Override
            public void onLogin(int i, Bundle bundle) {
                HashMap<String,String> map = new HashMap<String,String>();
                boolean isSucceed = true;
                if (i == 1) {
                    System.out.println("登陆成功" + bundle.getString("uid"));
                    System.out.println("bundle"+bundle.keySet());
                    System.out.println("返回数据："+bundle.getString("uid"));

                    // Missing keys in the Bundle put null values into the map.
                    map.put("uid",bundle.getString("uid"));
                    map.put("token",bundle.getString("token"));

                } else {
                    isSucceed = false;
                    System.out.println("登陆失败");
                    // On failure the script still gets uid and token, as empty strings.
                    map.put("uid","");
                    map.put("token","");
                }
                // code 0 means the login succeeded, 1 that it failed
                HashMap<String,Object> resmap = new HashMap<String,Object>();
                resmap.put("code",isSucceed?0:1);
                resmap.put("res",map);
                // Gives a JSON object holding "code" and "res", for example with code 0 and res
                // containing uid "u1" and token "t1".
                String a = JSON.toJSONString(resmap);
                // encoded twice so the script receives the JSON as a string literal
                final String res = JSON.toJSONString(a);

                final String script = "window.FMJava.login_callback(" + res + ")";

                System.out.println("登陆回调命令 code=" + resmap.get("code"));
                TDFunc.app.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString(script);
                    }
                });

            }

            @Override
            public void onReview(int i, Bundle bundle) {
                if (i == 1) {
                    System.out.println("评价成功");
                } else {
                    System.out.println("评价失败");
                }
            }
        });
        mainHandler = new Handler(Looper.myLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Reverses the what value set by SendMessage.
                CallMethod cm = CallMethod.from(msg.what);
                switch (cm) {
                    case Login:
                        SdkImpl.getInstance().login(mainactivity);
                        break;
                    case Pay:
                        SdkImpl.getInstance().pay(mainactivity, (HashMap) msg.obj);
                        break;
                    case ChangeAccount:
                        SdkImpl.getInstance().switchAccount(mainactivity);
                        break;
                    case OpenReView:
                        // OpenReView is routed to connectBilling, and OpenCustomerServiceCenter to
                        // showProfileDialog.
                        SdkImpl.getInstance().connectBilling();
                        break;
                    case OpenUserCenter:
                        SdkImpl.getInstance().showAccountCenter();
                        break;
                    case OpenCustomerServiceCenter:
                        SdkImpl.getInstance().showProfileDialog();
                        break;
                    case OpenFBShare:
                        // msg.obj is the url string from OpenFBShare. The result comes back to the
                        // script as fb_share_success or fb_share_fail, both run on the GL thread.
                        String url = (String) msg.obj;
                        SdkImpl.getInstance().shareFacebook(mainactivity, url,new ShareListener() {
                            @Override
                            public void onShareSuccess(Bundle bundle) {
                                TDFunc.app.runOnGLThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        String script = "window.FMJava.fb_share_success()";
                                        Cocos2dxJavascriptJavaBridge.evalString(script);
                                    }
                                });
                            }

                            @Override
                            public void onShareFail(String s) {
                                TDFunc.app.runOnGLThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        String script = "window.FMJava.fb_share_fail()";
                                        Cocos2dxJavascriptJavaBridge.evalString(script);
                                    }
                                });
                            }
                        });
                        break;
                    case AppsflyerLogEvent:
                        // msg.obj is the map built in AppsflyerLogEvent, holding "eventName" and
                        // the parsed "data" map.
                        HashMap hm = (HashMap) msg.obj;
                        String event = (String) hm.get("eventName");
                        System.out.println("AppsflyerLogEvent 打点: "+event+" "+hm.get("data"));
                        AppsflyerUtil.LogEvent(mainactivity,event,(HashMap) hm.get("data"));
                        break;
                    case FireBaseLogEvent:
                        // msg.obj is the map built in FireBaseLogEvent, whose "bundle" entry is
                        // the Bundle filled there.
                        HashMap firebseMap = (HashMap) msg.obj;
                        EventLogger.logEvent(mainactivity,(String) firebseMap.get("eventName"),(Bundle)firebseMap.get("bundle"));
                        break;
                }
            }
        };
    }

    static public void GameLog(String str) {
        System.out.println("游戏日志：" + str);
    }

    static public void OpenFBShare(String url) {
        SendMessage(CallMethod.OpenFBShare,url);
    }

    static public void OpenUserCenter() {
        SendMessage(CallMethod.OpenUserCenter,null);
    }

    static public void OpenReView() {
        SendMessage(CallMethod.OpenReView,null);
    }

    static public void OpenCustomerServiceCenter() {
        SendMessage(CallMethod.OpenCustomerServiceCenter,null);
    }



    /**
     * Creates the single instance on first call; the second null check inside the lock stops two
     * threads from each creating one.
     */
    static public MiaSdk getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new MiaSdk();
                }
            }
        }
        return instance;
    }


    /**
     * Uses the static context stored by Init, so Init must have run first; the text is copied as
     * plain text under the label "label".
     */
    static public void setClipboardData(String data){

        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("label", data);
        cm.setPrimaryClip(mClipData);
    }

    static public void vibrate(int milliseconds) {
        // Uses TDFunc.app, not the context from Init, so TDFunc.setApp must have run.
        Vibrator vibrator = (Vibrator) TDFunc.app.getSystemService(Context.VIBRATOR_SERVICE);
        // createOneShot needs API 26 and rejects a duration of 0 or less.
        vibrator.vibrate(VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE));
    }

    /**
     * The message is only queued, so each public caller returns before the SDK call runs. A null
     * obj leaves msg.obj unset.
     */
    static private void SendMessage(CallMethod cm,Object obj){
        Message msga = new Message();
        msga.what = cm.getValue();
        if(obj != null)msga.obj = obj;
        instance.mainHandler.sendMessage(msga);
    }
    
}
