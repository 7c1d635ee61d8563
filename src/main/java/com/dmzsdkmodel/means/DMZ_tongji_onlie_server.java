package com.dmzsdkmodel.means;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import app.sdk.ResponseCallback;
import app.sdk.SdkApiClient;
import app.sdk3.SdkBase;

import java.io.IOException;

/**
 * Online-time heartbeat: while it runs it reports the role's online state to the backend once at
 * start and then every five minutes. SdkApiClient.toggleOnlineService fills the static fields
 * before starting it and stops it again.
 */
public class DMZ_tongji_onlie_server extends Service {
    private static final long INTERVAL_MS = 5 * 60 * 1000;

    public static String pid;
    public static String uid;
    public static String cid;
    public static String aid;
    public static String gameId;
    public static String areaId;
    public static String serverId;
    public static String serverName;
    public static String roleName;
    public static String roleId;
    public static String roleLevel;
    public static String rolePower;
    public static String vipLevel;
    public static String adType;
    public static String ip;
    public static String appVersion;
    public static String pkid;
    public static String gdata;
    public static String pdata;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private SdkApiClient apiClient;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            apiClient.reportOnline(pid, cid, aid, gameId, areaId, adType, appVersion, pkid, gdata, pdata, new ResponseCallback() {
                @Override
                public void onSuccess(String result) {
                    SdkBase.logDebug("统计在线上报成功" + result);
                }

                @Override
                public void onFailure(String errorMsg, IOException e) {
                    SdkBase.logDebug("统计在线上报失败" + errorMsg);
                }
            });
            handler.postDelayed(this, INTERVAL_MS);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        apiClient = new SdkApiClient(getApplicationContext());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A repeated start restarts the period instead of adding a second one.
        handler.removeCallbacks(report);
        handler.post(report);
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(report);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
