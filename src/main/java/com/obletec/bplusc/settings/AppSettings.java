/*
 * Keeps app settings in the private app_settings preferences through one static instance created
 * by init. init must run before any getter or setter. Writes go to a single shared editor and stay
 * pending until commit is called. A key that was never stored reads as an empty string or 0.
 */
package com.obletec.bplusc.settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用设置：存储位置、字体、语音
 */
public class AppSettings {

    private static AppSettings instance = null;
    private final SharedPreferences prefs;
    private final SharedPreferences.Editor editor;

    private AppSettings(Context context) {
        prefs = context.getSharedPreferences("app_settings", Context.MODE_PRIVATE);
        // One editor is kept for the whole instance, so several puts can be saved by a single
        // commit.
        editor = prefs.edit();
    }

    public static void init(Context context) {
        instance = new AppSettings(context);
    }

    public static AppSettings getInstance() {
        return instance;
    }

    public static String getStoragePlace() {
        return instance.prefs.getString("storage_place", "");
    }

    public static void setStoragePlace(String storagePlace) {
        instance.editor.putString("storage_place", storagePlace);
    }

    public static void commit() {
        instance.editor.commit();
    }

    public static String getFontName() {
        return instance.prefs.getString("font_name", "");
    }

    public static int getTtsVoice() {
        return instance.prefs.getInt("tts_voice", 0);
    }
}
