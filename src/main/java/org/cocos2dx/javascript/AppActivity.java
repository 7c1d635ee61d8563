package org.cocos2dx.javascript;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.appsflyer.AppsflyerUtil;

import app.sdk3.SdkImpl;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * 游戏主Activity: starts the SDK, AppsFlyer and the ads, and forwards its lifecycle and results to
 * SdkImpl (image picking and sign-in results arrive only this way).
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TDFunc.setApp(this);
        TDFunc.setParentView(mFrameLayout);
        MiaSdk.getInstance().Init(this);
        AppsflyerUtil.init(this);
        AdManage.getInstance().init(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SdkImpl.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SdkImpl.getInstance().onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        SdkImpl.getInstance().onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SdkImpl.getInstance().onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SdkImpl.getInstance().onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SdkImpl.getInstance().onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SdkImpl.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SdkImpl.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SdkImpl.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SdkImpl.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        SdkImpl.getInstance().onWindowFocusChanged(hasFocus);
    }
}
