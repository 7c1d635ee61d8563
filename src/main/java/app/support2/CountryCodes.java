/*
 * Builds the dialing-code list shown to the user, labeled to match the device language.
 * getCountryCodes reads the language from DeviceInfo, then picks traditional-script,
 * simplified-script or ISO-letter labels. It refills one shared static list with the nine chosen
 * entries. Each call returns that same list object, so a list returned earlier changes when the
 * method runs again.
 */
package app.support2;

import android.content.Context;

import app.sdk2.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class CountryCodes {


    /**
     * The three arrays are parallel: they hold the same nine dialing codes in the same order, and
     * only the label before the plus differs.
     */
    private static String []hansCodes = {"台湾+886","香港+852","澳门+853","马来西亚+60","印尼+62","菲律宾+63","新加坡+65","泰国+66","越南+84"};
    private static String []hantCodes = {"台灣+886","香港+852","澳門+853","馬來西亞+60","印尼+62","菲律賓+63","新加坡+65","泰國+66","越南+84"};
    private static String []isoCodes = {"TW+886","HK+852","MO+853","MY+60","ID+62","PH+63","SG+65","TH+66","VN+84"};
    private static String zhTwTag = "zh_TW";
    private static String zhTwDashTag = "zh-TW";
    private static String zhHkTag = "zh_HK";
    private static String zhHkDashTag = "zh-HK";
    private static String zhMoTag = "zh_MO";
    private static String zhMoDashTag = "zh-MO";
    private static String zhCnTag = "zh_CN";
    private static String zhCnDashTag = "zh-CN";
    private static String hansScript = "Hans";
    private static String hantScript = "Hant";
    private static String currentScript = hantScript;
    public static List<String> codes = new ArrayList<String>();

    public static List<String> getCountryCodes(Context context) {
        // Order matters here. zh_TW, zh_HK and zh_MO with either separator, or any tag containing
        // Hant, give Hant before Hans is tested. Example: zh_CN fails the first five tests and
        // reaches the zh_CN branch, giving Hans; en_US falls through to "En" and gets the ISO
        // labels.
        if (DeviceInfo.getLanguage(context).equals(zhTwTag) || DeviceInfo.getLanguage(context).equals(zhTwDashTag)) {
            currentScript = hantScript;

        }else if (DeviceInfo.getLanguage(context).equals(zhHkTag) || DeviceInfo.getLanguage(context).equals(zhHkDashTag)) {
            currentScript = hantScript;

        } else if (DeviceInfo.getLanguage(context).equals(zhMoTag) || DeviceInfo.getLanguage(context).equals(zhMoDashTag)) {
            currentScript = hantScript;

        } else if (DeviceInfo.getLanguage(context).contains(hantScript)) {
            currentScript = hantScript;

        } else if (DeviceInfo.getLanguage(context).contains(hansScript)) {
            currentScript = hansScript;

        }else if(DeviceInfo.getLanguage(context).equals(zhCnTag) ||  DeviceInfo.getLanguage(context).equals(zhCnDashTag)){
            currentScript = hansScript;
        }
        else{
            currentScript = "En";
        }
        codes.clear();
        if (currentScript.equals(CountryCodes.hansScript)){
            for(int i = 0 ;i < hansCodes.length ;i++){
                codes.add(hansCodes[i]);
            }
            return codes;
        }else if (currentScript.equals(CountryCodes.hantScript)) {
            for(int i = 0 ;i < hantCodes.length ;i++){
                codes.add(hantCodes[i]);
            }
            return codes;
        }else {

            for(int i = 0; i < isoCodes.length; i++){
                codes.add(isoCodes[i]);
            }
        }
        return codes;
    }
}
