/*
 * Kinds of plugin. Only APK_PLUG_IN downloads as .apk; the other kinds download as .zip.
 */
package com.obletec.bplusc.plugin;

/**
 * 插件类型
 */
public enum PluginType {
    APK_PLUG_IN, ZIP_PLUG_IN, FONT
}
