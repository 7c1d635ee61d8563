/*
 * Reads device, app and network facts from Android system services and Build constants and returns
 * them as strings for request parameters. Each getter also stores what it read in a matching
 * private static field, so every instance and static caller shares the latest value, and the
 * instance methods write those statics through this. When a value can't be determined the methods
 * fall back to fixed strings such as unknownLabel, "unknown", an empty string or Chinese
 * placeholder text.
 */
package app.sdk2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaDrm;
import android.media.UnsupportedSchemeException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.view.Display;

import app.support2.SdkSettings;
import app.sdk3.SdkBase;

import java.util.Locale;
import java.util.UUID;

public class DeviceInfo {
    private static String androidId = "";
    private static String gameVersion = "";
    private static String channel = "";
    private static String osName = "android";       // 固定android
    private static String osVersion = "";
    private static String deviceModel = "";
    private static String deviceType = "android";   // 固定android
    private static String screenSize = "";
    private static String operatorName = "";
    private static String networkType = "";
    private static String hardware = "";

    /**
     * getNetworkGeneration returns this for any subtype it does not list, while getDeviceModel
     * uses its own "unknown" spelling instead.
     */
    public static String unknownLabel = "unknow";   // 默认值，判断不到的参数

    // 获取语言编码
    public static String getLanguage(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        // This gives a BCP 47 tag, for example "zh-CN" for a Chinese, China locale.
        return locale.toLanguageTag();
    }

    // 获取游戏版本号
    public static String getAppVersion(Context context) {
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(),0);
            // versionName is returned as is and may be null, and any exception yields a fixed
            // Chinese placeholder instead.
            gameVersion = info.versionName;
            return info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "未检测到游戏版本";
        }
    }

    // 获取唯一设备id
    @SuppressLint("NewApi")
    public String getUniqueId(Context context){
        // Only UnsupportedSchemeException is caught, and it or a missing id gives an empty string; other
        // exceptions reach the caller. NO_WRAP keeps the Base64 on one line with no trailing
        // newline.
        UUID WIDEVINE_UUID = new UUID(-1301668207276963122L, -6645017420763422227L);
        String deviceUniqueId = "";
        try {
            // The UUID built from the two constants names the DRM scheme passed to MediaDrm, and
            // the instance is closed right after the property read.
            final MediaDrm wvDrm = new MediaDrm(WIDEVINE_UUID);
            byte[] widevineId = wvDrm.getPropertyByteArray(MediaDrm.PROPERTY_DEVICE_UNIQUE_ID);
            wvDrm.close();
            if (widevineId != null) {
                deviceUniqueId = Base64.encodeToString(widevineId, Base64.NO_WRAP);
            }
        } catch (UnsupportedSchemeException e) {
            e.printStackTrace();
            SdkBase.logError("不支持设备获取唯一的uniqueId");
        }
        return deviceUniqueId;
    }

    // 获取网络名称
    @SuppressLint("MissingPermission")
    public String getNetworkName(Context context){
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE); //获取系统的连接服务
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo(); //获取网络的连接情况
        // Both an active network and the background data setting must be present, otherwise the
        // fixed Chinese no-network text is returned.
        if (activeNetInfo != null && connectivityManager.getBackgroundDataSetting()) {
            // 判断是否为wifi状态下
            int type = activeNetInfo.getType();
            // 获取一般网络
            int subType = activeNetInfo.getSubtype();
            // 手机网络状态判断
            if (type == ConnectivityManager.TYPE_WIFI) {
                // WIFI
                networkType = "wifi";
                return "wifi";
            } else {
                // 2G/3G/4G
                networkType = getNetworkGeneration(subType);
                // Any non-Wi-Fi type is classified only by subtype, so an LTE subtype gives "4g"
                // and a subtype not listed in getNetworkGeneration gives unknownLabel.
                return networkType;
            }
        } else {
            return "没有网络";
        }
    }

    // 获取设备型号
    public String getDeviceModel() {
        // Manufacturer and model are joined with no separator, so "Maker" and "X1" give "MakerX1".
        // Any result containing lowercase "unknown" collapses to "unknown".
        this.deviceModel = Build.MANUFACTURER + Build.MODEL;
        if (deviceModel.contains("unknown")) {
            this.deviceModel = "unknown";
        }
        return this.deviceModel;
    }

    // 获取运营商名称
    public String getOperatorName(Context context){
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // When getSimOperator returns null the result is "", otherwise it is the registered
        // network operator's display name.
        if (telephonyManager.getSimOperator()==null){
            this.operatorName = "";
            return this.operatorName;
        }
        this.operatorName = telephonyManager.getNetworkOperatorName();
        return this.operatorName;
    }

    public String getDeviceType() {
        return deviceType;
    }
    public String getOsName() {
        return osName;
    }

    // 获取屏幕大小
    public String getScreenSize(Context context) {
        // context must be an Activity or the cast throws. The string puts height first, for
        // example "2400x1080".
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        this.screenSize = height + "x" + width;
        return this.screenSize;
    }

    // 获取CPU芯片信息
    public static String getHardware() {
        hardware = Build.HARDWARE;
        return hardware;
    }

    // 根据网络类型确定网络代数名称
    public static String getNetworkGeneration(int networkType) {
        String generation = "";
        // Inside this method networkType is the parameter, which shadows the static field of the
        // same name, so the field is not changed here.
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_EDGE:       //2G
            case TelephonyManager.NETWORK_TYPE_GPRS:       //2G
            case TelephonyManager.NETWORK_TYPE_CDMA:       //2G
            case TelephonyManager.NETWORK_TYPE_1xRTT:      //2G
            case TelephonyManager.NETWORK_TYPE_IDEN:       //2G
                generation = "2g";
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS:       //3G
            case TelephonyManager.NETWORK_TYPE_EVDO_0:     //3G
            case TelephonyManager.NETWORK_TYPE_EVDO_A:     //3G
            case TelephonyManager.NETWORK_TYPE_HSDPA:      //3G
            case TelephonyManager.NETWORK_TYPE_HSUPA:      //3G
            case TelephonyManager.NETWORK_TYPE_HSPA:       //3G
            case TelephonyManager.NETWORK_TYPE_EVDO_B:     //3G
            case TelephonyManager.NETWORK_TYPE_HSPAP:      //3G
            case TelephonyManager.NETWORK_TYPE_EHRPD:      //3G
                generation = "3g";
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:       //4G
                generation = "4g";
                break;
            default:
                generation = DeviceInfo.unknownLabel;
        }
        return generation;
    }

    // 获取androidId
    public static String getAndroidId(Context context) {
        // This reads Settings.Secure.ANDROID_ID on each call and caches it in the static field
        // before returning it.
        DeviceInfo.androidId =  Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId;
    }

    // 获取初始化渠道
    public static String channelFrom(SdkSettings sdkInit) {
        // This stores whatever sdkInit.getAppVersionName() gives in the channel field and returns
        // it.
        DeviceInfo.channel = sdkInit.getAppVersionName();
        return channel;
    }

    // 获取Android系统版本号
    public static String getOsVersion() {
        // This is the user-visible release string such as "14", not the numeric API level.
        DeviceInfo.osVersion = android.os.Build.VERSION.RELEASE;
        return osVersion;
    }

}
