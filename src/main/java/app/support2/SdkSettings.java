/*
 * Holds SDK runtime settings and session state. Public integer flags cover login and pay modes and
 * the debug and test switches, and private fields hold game, channel, order, role and product
 * values with defaults. fromProperties builds an instance from a Properties object but reads only
 * debug, serverdebug and test. The role, server and product fields have getters but no setters in
 * this class, so they keep their defaults.
 */
package app.support2;

import android.content.Context;

import java.util.Properties;

public class SdkSettings {
    /**
     * Public and mutable. loginMode, payMode and orientation have no accessors and are read and
     * written directly.
     */
    public int loginMode = 1;
    public int payMode = 1;
    public int debug = 0;
    /**显示Logo*/
    public int showLogo = 0;
    /**服务器调试*/
    public int serverDebug = 0;
    public int test = 0;
    public String extraInfo = "";
    public int orientation = 0;

    /**游戏ID*/
    private String gameId = "10000";
    /**渠道ID*/
    private String channelId = "1";
    /**平台ID*/
    private String platformId = "1";
    /**游戏版本*/
    private String appVersion = "1.0.0.0";
    /**联运ID*/
    private String cpId = "1";
    /**广告ID*/
    private String adId = "0";
    /**广告平台*/
    private String adType = "0";
    /**登录时间戳*/
    private long loginTime = 0;
    /**支付时间戳*/
    private long payTime = 0;
    /**订单ID*/
    private String orderId = "0";
    /**支付状态*/
    private int payState = 0;
    /**登录状态*/
    private int loginState = 0;
    /**用户昵称*/
    private String nickname = "";
    /**会话token*/
    private String token = "";
    /**当前角色等级*/
    private String roleLevel = "0";
    /**当前角色名*/
    private String roleName = "";
    /**角色所属服名*/
    private String serverName = "";
    /**角色所属服id*/
    private String serverId = "0";
    /**当前角色ID*/
    private String roleId = "";
    /**商品名称*/
    private String productName = "";
    /**商品ID*/
    private String productId = "";
    /**回调地址*/
    private String callbackUrl = "";
    /**扩展数据*/
    private String extData = "0";

    /**
     * 记录默认参数
     * @param context   Context
     * @param p         Properties
     * @return          SdkSettings
     */
	public static SdkSettings fromProperties(Context context, Properties p) {
		// Stays null when p is null, so callers must check the result before using it.
		SdkSettings settings = null;
		if (p != null) {
			settings = new SdkSettings();
			// A missing key falls back to 0. A value that is present but not numeric, such as
			// debug=yes, makes parseInt throw NumberFormatException, which is not caught here.
			// Example: debug=1 with no serverdebug key gives debug 1 and serverDebug 0.
			settings.setDebug(Integer.parseInt(p.getProperty("debug") == null ? "0" : p.getProperty("debug")));
			settings.setServerDebug(Integer.parseInt(p.getProperty("serverdebug") == null ? "0" : p.getProperty("serverdebug")));
			settings.setTest(Integer.parseInt(p.getProperty("test") == null ? "0" : p.getProperty("test")));
		}
		return settings;
	}

    public void setCpId(String cpId) {
        this.cpId = cpId;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    /**
     * Writes the same public field that callers can also assign directly.
     */
    public void setDebug(int debug) {
        this.debug = debug;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPayState(int payState) {
        this.payState = payState;
    }

    public void setLoginState(int loginState) {
        this.loginState = loginState;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    public void setPayTime(long payTime) {
        this.payTime = payTime;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setExtData(String extData) {
        this.extData = extData;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public void setTest(int test) {
        this.test = test;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setPlatformId(String platformId) {
        this.platformId = platformId;
    }

    public void setServerDebug(int serverDebug) {
        this.serverDebug = serverDebug;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getAdId() {
        return adId;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public int getDebug() {
        return debug;
    }

    public String getGameId() {
        return gameId;
    }

    public String getNickname() {
        return nickname;
    }

    public int getPayState() {
        return payState;
    }

    public int getLoginState() {
        return loginState;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public long getPayTime() {
        return payTime;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getToken() {
        return token;
    }

    public String getExtData() {
        return extData;
    }

    public String getServerId() {
        return serverId;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getProductId() {
        return productId;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getAdType() {
        return adType;
    }

    public int getTest() {
        return test;
    }

    public String getProductName() {
        return productName;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    /**
     * Returns the value set by setCpId, or 1 by default.
     */
    public String getCpId() { return cpId; }

    public String getChannelId() {
        return channelId;
    }

    public String getPlatformId() {
        return platformId;
    }

    public int getServerDebug() {
        return serverDebug;
    }

    /**
     * Returns the appVersion field set by setAppVersion, which defaults to 1.0.0.0.
     */
    public String getAppVersionName() {
        return appVersion;
    }


}
