/*
 * Starts Facebook or Google sign-in from an Activity. Once the provider returns a user id, it is
 * stored in PaymentOrder.thirdPartyUserId, and then either bare success is reported (type "0") or
 * the id goes to SdkImpl's thirdPartyLogin with code "2" for Facebook or "3" for Google. One
 * shared instance keeps the Facebook callback manager, the Google listener and the Google login
 * type from the start of a sign-in until its result arrives, so the host Activity must forward its
 * onActivityResult here. Google results are recognized by request code 1001, and Facebook results
 * go to the CallbackManager once one exists.
 */
package app.login2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.appsflyer.AppsflyerUtil;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.safedk.android.utils.Logger;

import app.api.LoginCallback;

import app.sdk3.SdkBase;
import app.sdk3.SdkImpl;

import app.support2.PaymentOrder;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;
import java.util.HashMap;

/**
 * 第三方登录--包括facebook/goole
 * */
public class ThirdPartyLogin {
    /**
     * Created lazily on the first getInstance call; the empty byte array only serves as the lock
     * object.
     */
    protected static ThirdPartyLogin instance;
    protected static byte[] lock = new byte[0];

    private LoginCallback listener;
    private CallbackManager callbackManager;
    /**
     * Google login type, overwritten by each loginWithGoogle call; the default "1" takes the
     * normal-login branch.
     */
    private String loginType="1";
    public static  ThirdPartyLogin getInstance()
    {
        if(null == instance)
        {
            synchronized (lock)
            {
                if(null == instance)
                {
                    instance = new ThirdPartyLogin();
                }
            }
        }
        return instance;
    }

    /**
     * facebook登录
     * */
    public void loginWithFacebook(final Context context, final LoginCallback callback, final String type){

        AppsflyerUtil.LogEvent(context,"af_go_facebook",new HashMap<String, Object>());

       // A new CallbackManager is created on each Facebook login and kept in the field so
       // onActivityResult can route the result to it.
       callbackManager = CallbackManager.Factory.create();

        // context must be an Activity, or this cast throws ClassCastException.
        LoginManager.getInstance().logInWithReadPermissions((Activity)context,Arrays.asList("email", "public_profile"));

        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // A null result or a null token ends silently, with no callback invoked.
                if(null!=loginResult){
                    AccessToken accessToken=loginResult.getAccessToken();
                    if(null!=accessToken){
                        String userId=accessToken.getUserId();
                        PaymentOrder.thirdPartyUserId = userId;
                        // Type "0" only records the id and returns an empty Bundle; any other type
                        // logs in through SdkImpl with provider code "2".
                        if(type.equals("0")){//自动注册facebook
                            callback.onSuccess(new Bundle());
                        }else{//正常登录
                            SdkImpl.getInstance().thirdPartyLogin("2",userId,"","",callback);
                        }
                    }
                }
            }

            @Override
            public void onError(FacebookException error) {
                callback.onFailure("facebook授权失败"+error);
                System.out.println("facebook授权失败---error="+error);
            }

            @Override
            public void onCancel() {
                callback.onFailure("facebook取消授权");
                System.out.println("facebook取消授权---");
            }
        });

    }

    /**
     * 谷歌登录
     * */
    public void loginWithGoogle(final Context context,final LoginCallback callback,String type){

        // Callback and type are kept in fields because the Google result arrives later, in
        // onActivityResult.
        listener=callback;
        loginType=type;

        try {
            // Reads google_server_client_id from the application's manifest meta-data; if it is
            // missing or empty, only a debug message is logged and the callback is never called.
            Bundle bundleMain = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            String server_client_id=bundleMain==null?null:bundleMain.getString("google_server_client_id");
            if(server_client_id==null||server_client_id.equals("")){
                SdkBase.logDebug("请在aplication配置你的google_server_client_id");
                return;
            }
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(server_client_id)
                    .requestEmail()
                    .build();

            Intent signInIntent=GoogleSignIn.getClient(context,gso).getSignInIntent();
            // Request code 1001 must match the check in onActivityResult.
            safeStartActivityForResult((Activity)context, signInIntent, 1001);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            SdkBase.logDebug("请在aplication配置你的google_server_client_id");

        }

    }

    /**
     * 第三方登录回调
     * */
    public void onActivityResult(int requestCode, int resultCode, Intent data){

        if (requestCode == 1001) {// 谷歌登录回调
            Task<GoogleSignInAccount> task=GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // getResult throws ApiException when sign-in fails or is cancelled, which is
                // reported as onFailure.
                GoogleSignInAccount result = task.getResult(ApiException.class);
                if (result != null){
                    System.out.println("谷歌授权回调成功");
                    PaymentOrder.thirdPartyUserId = result.getId();
                    // Same split as for Facebook, using the type saved by loginWithGoogle and
                    // provider code "3".
                    if(loginType.equals("0")){//自动注册
                        listener.onSuccess(new Bundle());
                    }else{
                        SdkImpl.getInstance().thirdPartyLogin("3", result.getId(), "", "", listener);
                    }
                }
            } catch (ApiException e) {
                listener.onFailure("谷歌登录异常");
                System.out.println("谷歌登录错误码=="+e.getMessage());
            }
        }

        // This is not an else branch: once a Facebook login has created the manager, every result,
        // including 1001, is also passed to it.
        if(callbackManager!=null){
            //facebook的登录回调
            SdkBase.logDebug("facebook登录回调");
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * 经 SafeDK 记录后启动 Activity，intent 为空时不启动
     * */
    public static void safeStartActivityForResult(Activity activity, Intent intent, int requestCode) {
        // The log line is written before the null check, so it appears even when nothing is
        // launched.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
