/*
 * Static helpers for plugin files: an installed check for each plugin, a test for a non-empty
 * folder, recursive deletion, and launching an installed app. Each installed check builds that
 * plugin's data through AbsPluginBuilder. APK plugins are therefore looked up in the package
 * manager, and other plugins count as installed when their install folder holds files.
 */
package com.obletec.bplusc.plugin;

import android.content.Context;
import android.content.Intent;

import com.obletec.bplusc.plugin.model.AbsPluginBuilder;
import com.obletec.bplusc.util.LogFileHelper;

import java.io.File;

/**
 * 插件文件：安装检测、删除与打开
 */
public class PluginFiles {

    public static boolean isVideoPluginInstalled() {
        return isInstalled("0202");
    }

    public static boolean isPdfPluginInstalled() {
        return isInstalled("0203");
    }

    public static boolean isSong0301Installed() {
        return isInstalled("0301");
    }

    public static boolean isKai0302Installed() {
        return isInstalled("0302");
    }

    public static boolean isYuan0303Installed() {
        return isInstalled("0303");
    }

    public static boolean isHei0304Installed() {
        return isInstalled("0304");
    }

    public static boolean isMale0401Installed() {
        return isInstalled("0401");
    }

    public static boolean isFemale0402Installed() {
        return isInstalled("0402");
    }

    private static boolean isInstalled(String pluginId) {
        // The id must match a builder, because get returns null for an unknown id.
        return AbsPluginBuilder.get(pluginId).build().installed;
    }

    /**
     * @return 目录存在且有文件
     */
    public static boolean hasFiles(String dir) {
        String[] files = new File(dir).list();
        // list returns null when the path is missing or is not a folder, and that counts as no
        // files.
        return files != null && files.length > 0;
    }

    static void deletePath(String path) {
        if (path != null && new File(path).exists()) {
            LogFileHelper.deleteRecursive(new File(path));
        }
    }

    static void openPluginPackage(Context context, String packageName) {
        // The intent is null when the package is not installed or has no launcher activity, and
        // then nothing starts.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            context.startActivity(intent);
        }
    }
}
