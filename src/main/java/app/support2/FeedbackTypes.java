/*
 * Chooses a language from the device language string. It then fills one shared static list with
 * eight numbered feedback-type labels in Simplified Chinese, Traditional Chinese or English. Each
 * call to loadTypes clears and refills the same list object, so any adapter already holding it
 * sees the new labels.
 */
package app.support2;

import android.content.Context;

import app.sdk2.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class FeedbackTypes {
    private static String[] hansTypes = {"1.账号问题", "2.登录异常", "3.充值问题", "4.游戏问题", "5.活动相关", "6.投诉建议", "7.反馈BUG", "8.其他问题"};
    private static String[] hantTypes = {"1.賬號問題", "2.登入異常", "3.充值問題", "4.遊戲問題", "5.活動相關", "6.投訴建議", "7.反饋BUG", "8.其他問題"};
    private static String[] enTypes = {"1.Account", "2.Login", "3.Recharge", " 4.Game", "5.Activity", "6.Suggestion", "7.BUG ", "8.Other"};
    private static String zhTwLocale = "zh_TW";
    private static String zhTwTag = "zh-TW";
    private static String zhHkLocale = "zh_HK";
    private static String zhHkTag = "zh-HK";
    private static String zhMoLocale = "zh_MO";
    private static String zhMoTag = "zh-MO";
    private static String zhCnLocale = "zh_CN";
    private static String zhCnTag = "zh-CN";

    private static String hansKey = "Hans";
    private static String hantKey = "Hant";

    private static String language = "Hant";
    /**
     * The same instance is returned by every call to loadTypes.
     */
    public static List<String> typeList= new ArrayList<>();

    public static List<String> loadTypes(Context context) {
        // Taiwan, Hong Kong and Macau match in both underscore and hyphen forms, and all map to
        // Hant. Other strings are checked for a Hant or Hans script marker, then for zh_CN or
        // zh-CN. Anything else becomes En. Example: zh-Hant-HK equals none of the region strings
        // but contains Hant, so it gets Traditional labels.
        if (DeviceInfo.getLanguage(context).equals(zhTwLocale) || DeviceInfo.getLanguage(context).equals(zhTwTag)) {
            // TW
            language = "Hant";
        } else if (DeviceInfo.getLanguage(context).equals(zhHkLocale) || DeviceInfo.getLanguage(context).equals(zhHkTag)) {
            // HK
            language = "Hant";
        } else if (DeviceInfo.getLanguage(context).equals(zhMoLocale) || DeviceInfo.getLanguage(context).equals(zhMoTag)) {
            // MO
            language = "Hant";
        } else {
            if (DeviceInfo.getLanguage(context).contains(hantKey)) {
                language = "Hant";
            } else if (DeviceInfo.getLanguage(context).contains(hansKey)) {
                language = "Hans";
            } else if (DeviceInfo.getLanguage(context).equals(zhCnLocale) || DeviceInfo.getLanguage(context).equals(zhCnTag)) {
                // CN
                language = "Hans";
            }else{
                language="En";
            }
        }
        // Clearing first keeps the list at exactly eight entries, however many times this runs.
        typeList.clear();
        if(language.equals(hansKey)) {
            for (int i=0;i< hansTypes.length;i++){
                typeList.add(hansTypes[i]);
            }
        }else if(language.equals(hantKey)){
            for (int i=0;i< hantTypes.length;i++){
                typeList.add(hantTypes[i]);
            }
        }else {
            for (int i=0;i< enTypes.length;i++){
                typeList.add(enTypes[i]);
            }
        }
        return typeList;
    }
}
