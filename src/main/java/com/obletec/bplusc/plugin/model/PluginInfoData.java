/*
 * Plain mutable record of one plugin, filled in by AbsPluginBuilder.build. status and localPath
 * change later as the plugin is downloaded and installed.
 */
package com.obletec.bplusc.plugin.model;

import com.obletec.bplusc.plugin.PluginStatus;
import com.obletec.bplusc.plugin.PluginType;

/**
 * 插件信息
 */
public class PluginInfoData {
    public String pluginId;
    public String packageName;
    public String installDir;
    public String size;
    public int iconResId;
    public int iconDisabledResId;
    public int titleResId;
    public PluginType type;
    public PluginStatus status;
    public String version;
    public boolean installed;
    public String localPath;
    public String downloadUrl;
}
