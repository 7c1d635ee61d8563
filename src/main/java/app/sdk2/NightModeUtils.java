/*
 * Sets the app-wide AppCompat night mode and saves the chosen mode value in private shared
 * preferences.
 */
package app.sdk2;

import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;

/**
 * 夜间模式工具类(设置APP是否是夜间模式)
 */
public class NightModeUtils {
    /**
     * 重置夜间模式
     */
    public static void resetNightMode(Context context){
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        saveNightMode(context, AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    /**
     * 保存夜间模式值
     */
    public static void saveNightMode(Context context, int nightMode) {
        // The preferences file and the key share one name. apply writes asynchronously, so the
        // value may not be on disk when this returns.
        context.getSharedPreferences("night_mode_state_sp", Context.MODE_PRIVATE).edit()
                .putInt("night_mode_state_sp", nightMode).apply();
    }
}
