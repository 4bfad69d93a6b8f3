/*
 * Keeps the application Context in a static field and uses it for plugin bookkeeping. Per-plugin
 * strings are stored in the private plugin_config preferences under keys of the form pluginId_key,
 * and the file name is taken from a download URL. setContext must run before any preference call,
 * because getConfig reads the context field.
 */
package com.obletec.bplusc.httpservice.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.net.URI;

/**
 * 插件服务：应用的 Context，下载地址的文件名，及下载记录（如 totalSize）
 */
public class PluginServiceUtil {

    private static Context context = null;

    public static void setContext(Context appContext) {
        context = appContext;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * @return 地址路径的最后一段，去掉扩展名
     */
    public static String getFileName(String url) {
        String path = URI.create(url).getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        int extLoc = name.lastIndexOf('.');
        // For example, a path ending in /files/0204.apk gives 0204. A name with no dot is returned
        // whole.
        return extLoc == -1 ? name : name.substring(0, extLoc);
    }

    public static String getPluginConfig(String pluginId, String key) {
        return getConfig().getString(pluginId + "_" + key, null);
    }

    public static void setPluginConfig(String pluginId, String key, String value) {
        // commit writes synchronously, so the value is stored before the call returns.
        getConfig().edit().putString(pluginId + "_" + key, value).commit();
    }

    public static void clearDownloadRecord(String pluginId) {
        // With totalSize removed, the next download treats the file as new and starts from byte
        // zero.
        getConfig().edit().remove(pluginId + "_totalSize").commit();
    }

    private static SharedPreferences getConfig() {
        return context.getSharedPreferences("plugin_config", Context.MODE_PRIVATE);
    }
}
