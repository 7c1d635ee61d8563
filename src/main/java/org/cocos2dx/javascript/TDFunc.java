/*
 * Holds the static AppActivity and FrameLayout that other classes use to reach the running
 * activity, and offers vibration and event-tracking helpers. setApp must run before PlayVibrate or
 * TDTrackEvent, both of which use app.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.os.Vibrator;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import tracking.TrackEventLogger;

public class TDFunc {



    static AppActivity app;
    static FrameLayout parentView;

    public static  void PlayVibrate(int milliseconds){
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        System.out.println("震动 = "+milliseconds);
        vibrator.vibrate(milliseconds);
    }

    /**
     * jsonData must be valid JSON, or a RuntimeException is thrown. The parsed object is only
     * printed. The logged map holds the raw string under the event name, so
     * TDTrackEvent("lv","{\"a\":1}") sends {"lv":"{\"a\":1}"}.
     */
    public static void TDTrackEvent(String name,String jsonData){
        JSONObject json = null;
        try {
            json = new JSONObject(jsonData);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        System.out.println("打点字符串="+name);
        System.out.println("json="+json);
        Map<String, Object> dataMap = new HashMap<String, Object>();
        dataMap.put(name,jsonData);
        TrackEventLogger.log(app,name,dataMap);
    }



    static void setApp(AppActivity ins){
        app = ins;
    }
    static void setParentView(FrameLayout ins){
        parentView = ins;
    }
}
