package sdk.data;

import android.content.Context;
import android.content.SharedPreferences;

import app.support2.AccountInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's one SharedPreferences store: the current login (Uid, Token, Account) and the list of
 * saved accounts, newest first, one entry per account name.
 */
public class PrefsUtil {
    private static final String PREFS_NAME = "dmz_sdk_data";
    private static final String KEY_ACCOUNTS = "accounts";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).commit();
    }

    public static String get(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    /**
     * Puts the account first in the saved list; an entry with the same account name is replaced.
     * The uid is not kept: the list is read back only for account, password, temp flag and type.
     */
    public static void saveAccount(Context context, String uid, String account, String password, boolean isTemp, String loginType) {
        List<AccountInfo> accounts = loadAccounts(context);
        for (int i = accounts.size() - 1; i >= 0; i--) {
            if (account != null && account.equals(accounts.get(i).getUserName())) {
                accounts.remove(i);
            }
        }
        AccountInfo info = new AccountInfo();
        info.setUserName(account);
        info.setPassword(password);
        info.setTempFlag(String.valueOf(isTemp));
        info.setAccountType(loginType);
        accounts.add(0, info);
        saveAccounts(context, accounts);
    }

    /**
     * Replaces the saved list with accounts, in the given order.
     */
    public static void saveAccounts(Context context, List<AccountInfo> accounts) {
        JSONArray array = new JSONArray();
        try {
            for (AccountInfo info : accounts) {
                JSONObject item = new JSONObject();
                item.put("account", info.getUserName());
                item.put("password", info.getPassword());
                item.put("temp", info.getTempFlag());
                item.put("type", info.getAccountType());
                array.put(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        prefs(context).edit().putString(KEY_ACCOUNTS, array.toString()).commit();
    }

    /**
     * The saved accounts, newest first; an empty list when none are saved.
     */
    public static List<AccountInfo> loadAccounts(Context context) {
        List<AccountInfo> accounts = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(prefs(context).getString(KEY_ACCOUNTS, "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                AccountInfo info = new AccountInfo();
                info.setUserName(item.optString("account"));
                info.setPassword(item.optString("password"));
                info.setTempFlag(item.optString("temp"));
                info.setAccountType(item.optString("type"));
                accounts.add(info);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return accounts;
    }
}
