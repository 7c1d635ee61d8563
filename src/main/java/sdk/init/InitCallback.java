/*
 * Handles the init reply that initSdk requests. A good reply stores server switches in preferences
 * and in BaseLoginSdk's static fields: the account-deletion flag, allowed login types, forum
 * links, country codes and the login sign. It then reports a login view and either shows an update
 * prompt or continues the flow picked by action. A bad status or any exception only clears
 * BaseLoginSdk.initializing. A network failure posts to the SDK's errorHandler, which shows the
 * network-error dialog.
 */
package sdk.init;

import app.sdk.ResponseCallback;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;

import app.sdk2.CommonUtils;
import app.sdk3.SdkBase;

import prompt.ConfirmDialog;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * action is the type given to initSdk (1 auto-login, 2 login dialog); UpdateDialogListener reads
 * it too when the update prompt closes.
 */
class InitCallback implements ResponseCallback {
    final BaseLoginSdk loginSdk;
    final int action;

    InitCallback(BaseLoginSdk loginSdk, int request) {
        this.loginSdk = loginSdk;
        this.action = request;
    }

    @Override
    public void onSuccess(String response) throws IOException {
        try {
            JSONObject initResponse = new JSONObject(response);
            if (initResponse.getBoolean("status")) {
                SdkBase.logDebug("参数验证正确,areaid,sdkver");
                JSONObject initData = new JSONObject(response).getJSONObject("data");
                loginSdk.deleteAccountPrefs = BaseLoginSdk.appContext.getSharedPreferences("delete_account_flag", Context.MODE_PRIVATE);

                JSONObject statusConfig = initData.getJSONObject("status_config");
                JSONObject accountConfig = statusConfig.getJSONObject("account_config");
                // optBoolean reads a missing or non-boolean user_close as false.
                boolean deleteAccountFlag = accountConfig.optBoolean("user_close");
                SharedPreferences.Editor deleteEditor = loginSdk.deleteAccountPrefs.edit();
                deleteEditor.putBoolean("deleteAccountFlag", deleteAccountFlag);
                deleteEditor.commit();
                System.out.println("删除账号按钮是否显示--" + deleteAccountFlag);

                loginSdk.supportLoginPrefs = BaseLoginSdk.appContext.getSharedPreferences("support_login", Context.MODE_PRIVATE);

                JSONArray loginTypes = initData.getJSONArray("sdk_constraint_login");
                // An empty list writes nothing, so the values from an earlier init stay in place.
                if (loginTypes.length() > 0) {
                    boolean hasFacebookLogin = false;
                    boolean hasGoogleLogin = false;

                    // Example ["3","2"]: on the first pass facebook becomes "0" and google "3"; on
                    // the second, facebook becomes "2" and google keeps "3".
                    for (int i = 0; i < loginTypes.length(); i++) {
                        System.out.println("登录方式--" + loginTypes.get(i));
                        if (loginTypes.get(i).toString().equals("2")) {
                            SharedPreferences.Editor editor = loginSdk.supportLoginPrefs.edit();
                            editor.putString("facebook", "2");
                            editor.commit();
                            System.out.println("开启fb登录");
                            hasFacebookLogin = true;
                        }
                        // "0" is written only until a "2" has been seen. After that the flag
                        // blocks further overwrites, so the final value is "2" whenever any entry
                        // is "2".
                        if (!hasFacebookLogin) {
                            SharedPreferences.Editor editor = loginSdk.supportLoginPrefs.edit();
                            editor.putString("facebook", "0");
                            editor.commit();
                        }
                        if (loginTypes.get(i).toString().equals("3")) {
                            SharedPreferences.Editor editor = loginSdk.supportLoginPrefs.edit();
                            editor.putString("google", "3");
                            editor.commit();
                            System.out.println("开启GG登录");
                            hasGoogleLogin = true;
                        }
                        if (!hasGoogleLogin) {
                            SharedPreferences.Editor editor = loginSdk.supportLoginPrefs.edit();
                            editor.putString("google", "0");
                            editor.commit();
                        }
                    }
                }

                loginSdk.forumPrefs = BaseLoginSdk.appContext.getSharedPreferences("forum_list", Context.MODE_PRIVATE);

                JSONArray forumList = initData.getJSONArray("forum_list");
                if (forumList.length() > 0) {
                    boolean hasFacebookShare = false;
                    boolean hasDiscordShare = false;
                    boolean hasYoutubeShare = false;

                    // Same pattern as the login types, for forum types 1, 3 and 4. Each key ends
                    // as its code with the link of its last matching entry, or as "0" with an
                    // empty link.
                    for (int i = 0; i < forumList.length(); i++) {
                        System.out.println("分享方式---" + forumList.getJSONObject(i).getString("type"));
                        if (forumList.getJSONObject(i).getString("type").equals("1")) {
                            System.out.println("开启fb分享");
                            SharedPreferences.Editor editor = loginSdk.forumPrefs.edit();
                            editor.putString("facebook", "1");
                            // The Java literal "\\\\" is two backslash characters, so every such
                            // pair is removed from the stored link.
                            editor.putString("fblink", forumList.getJSONObject(i).getString("link").replace("\\\\", ""));
                            editor.commit();
                            hasFacebookShare = true;
                        }

                        if (!hasFacebookShare) {
                            SharedPreferences.Editor editor = loginSdk.forumPrefs.edit();
                            editor.putString("facebook", "0");
                            editor.putString("fblink", "");
                            editor.commit();
                        }


                        if (forumList.getJSONObject(i).getString("type").equals("3")) {
                            System.out.println("开启discord分享");
                            SharedPreferences.Editor editor = loginSdk.forumPrefs.edit();
                            editor.putString("discord", "3");
                            editor.putString("discordlink", forumList.getJSONObject(i).getString("link").replace("\\\\", ""));
                            editor.commit();
                            hasDiscordShare = true;
                        }

                        if (!hasDiscordShare) {
                            SharedPreferences.Editor editor = loginSdk.forumPrefs.edit();
                            editor.putString("discord", "0");
                            editor.putString("discordlink", "");
                            editor.commit();
                        }


                        if (forumList.getJSONObject(i).getString("type").equals("4")) {
                            System.out.println("开启youtube分享");
                            SharedPreferences.Editor editor = loginSdk.forumPrefs.edit();
                            editor.putString("youtube", "4");
                            editor.putString("youtubelink", forumList.getJSONObject(i).getString("link").replace("\\\\", ""));
                            editor.commit();
                            hasYoutubeShare = true;
                        }

                        if (!hasYoutubeShare) {
                            SharedPreferences.Editor editor = loginSdk.forumPrefs.edit();
                            editor.putString("youtube", "0");
                            editor.putString("youtubelink", "");
                            editor.commit();
                        }
                    }
                    // The count is written only in this branch; an empty forum list stores "0"
                    // below and leaves the per-type keys unchanged.
                    SharedPreferences.Editor editor = loginSdk.forumPrefs.edit();
                    editor.putString("forum_list_size", String.valueOf(forumList.length()));
                    editor.commit();
                } else {
                    SharedPreferences.Editor editor = loginSdk.forumPrefs.edit();
                    editor.putString("forum_list_size", "0");
                    editor.commit();
                }

                JSONArray countryCodes = initData.getJSONArray("country_calling_code");
                if (countryCodes.length() > 0) {
                    // The static list is cleared and refilled only when the server sends entries.
                    // An entry {"name":"N","code":"44"} becomes "N+44".
                    if (BaseLoginSdk.countryCodes.size() > 0) {
                        BaseLoginSdk.countryCodes.clear();
                    }
                    for (int i = 0; i < countryCodes.length(); i++) {
                        BaseLoginSdk.countryCodes.add(i, countryCodes.getJSONObject(i).getString("name") + "+" + countryCodes.getJSONObject(i).getString("code"));
                    }
                }

                // Computed here, after the preference writes, so the login-view report below and
                // later login reports use it.
                BaseLoginSdk.loginSign = CommonUtils.buildParams(BaseLoginSdk.appContext, BaseLoginSdk.gameConfig.getExtraInfo(), BaseLoginSdk.gameConfig.getAppVersionName());

                // A local map, not BaseLoginSdk's roleInfo, so this report leaves the static role
                // data empty for onResume's check.
                HashMap<String, Object> roleInfo = new HashMap<>();
                roleInfo.put("uid", "");
                roleInfo.put("server_id", "");
                roleInfo.put("server_name", "");
                roleInfo.put("role_id", "");
                roleInfo.put("role_name", "");
                roleInfo.put("role_level", "");
                roleInfo.put("role_power", "");
                roleInfo.put("vip_level", "");
                BaseLoginSdk.apiClient.reportLoginView(BaseLoginSdk.gameConfig, new StatsCallback(this), BaseLoginSdk.loginSign, CommonUtils.roleInfoToJson(roleInfo), false);

                JSONObject updateInfo = initData.getJSONObject("update_info");
                String updateState = updateInfo.optString("state", "-1");
                //0  1  -1默认值为-1
                String updateMsg = updateInfo.optString("message");

                // States "0" and "1" hand the rest of the flow to UpdateDialogListener. Any other
                // value, including the default "-1", continues at once.
                if (updateState.equals("1") || updateState.equals("0")) {
                    ConfirmDialog updateDialog = new ConfirmDialog(BaseLoginSdk.appContext,
                            new UpdateDialogListener(this, updateInfo), updateState, updateMsg);
                    if (!updateDialog.isShowing()) {
                        updateDialog.show();
                    }
                } else {
                    // tryAutoLogin also clears initializing. Any action other than 1 or 2 ends
                    // here without a dialog.
                    if (action == 1) {
                        loginSdk.tryAutoLogin();
                    } else if (action == 2) {
                        loginSdk.showLoginDialog(BaseLoginSdk.appContext, 2);
                    }
                }
            } else {
                BaseLoginSdk.initializing = false;
                SdkBase.logDebug("认证返回值" + initResponse.getString("info"));
            }
        } catch (Exception e) {
            // Catches Exception, so a missing key in the reply and any runtime error thrown by the
            // follow-up calls above both end here.
            System.out.println("初始化出现异常了-------------" + e);
            BaseLoginSdk.initializing = false;
        }
    }

    @Override
    public void onFailure(String error, IOException e) {
        BaseLoginSdk.initializing = false;
        SdkBase.logDebug("网络连接错误");
        // what is set to 1, but errorHandler shows the same dialog for any message.
        Message msg = new Message();
        msg.what = 1;
        loginSdk.errorHandler.sendMessage(msg);
    }

}
