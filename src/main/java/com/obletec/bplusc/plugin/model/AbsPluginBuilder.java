/*
 * Describes each plugin through one subclass per id and turns that description into a new
 * PluginInfoData. get finds a builder by id in a fixed table. build copies the subclass values,
 * forms the download URL from the server URL resource, checks whether the plugin is installed, and
 * picks the starting status. PluginServiceUtil's Context must be set before build is called.
 */
package com.obletec.bplusc.plugin.model;

import android.content.Context;
import android.content.pm.PackageManager;

import com.anhe.client.R;
import com.obletec.bplusc.httpservice.util.PluginServiceUtil;
import com.obletec.bplusc.plugin.PluginFiles;
import com.obletec.bplusc.plugin.PluginStatus;
import com.obletec.bplusc.plugin.PluginType;

/**
 * 插件信息的构建者，每个插件一个子类
 */
public abstract class AbsPluginBuilder {

    /**
     * Order matters: get with a null id returns the first entry, Plugin0202.
     */
    private static final AbsPluginBuilder[] BUILDERS = { new Plugin0202(), new Plugin0203(),
            new Plugin0204(), new Plugin0301(), new Plugin0302(), new Plugin0303(),
            new Plugin0304(), new Plugin0401(), new Plugin0402() };

    protected abstract String getPluginId();

    protected abstract String getPackageName();

    protected abstract String getInstallDir();

    protected abstract String getSize();

    protected abstract int getIconResId();

    /**
     * 0 means there is no disabled icon, and PluginInfo then shows the normal icon.
     */
    protected int getIconDisabledResId() {
        return 0;
    }

    protected abstract int getTitleResId();

    protected abstract PluginType getType();

    /**
     * Chooses between USING and CAN_USE for an installed plugin.
     */
    protected abstract boolean isAvailable();

    /**
     * @return 该编号的插件，编号为空时为第一个插件
     */
    public static AbsPluginBuilder get(String pluginId) {
        for (AbsPluginBuilder builder : BUILDERS) {
            if (pluginId == null || builder.getPluginId().equals(pluginId)) {
                return builder;
            }
        }
        return null;
    }

    public PluginInfoData build() {
        Context context = PluginServiceUtil.getContext();
        PluginInfoData data = new PluginInfoData();
        data.pluginId = getPluginId();
        data.packageName = getPackageName();
        data.installDir = getInstallDir();
        data.size = getSize();
        data.iconResId = getIconResId();
        data.iconDisabledResId = getIconDisabledResId();
        data.titleResId = getTitleResId();
        data.type = getType();
        // Example: an APK plugin with id 0204 gives the server URL followed by 0204.apk. Other
        // types end in .zip.
        data.downloadUrl = context.getString(R.string.plugin_server_url) + data.pluginId
                + (data.type == PluginType.APK_PLUG_IN ? ".apk" : ".zip");
        if (data.type == PluginType.APK_PLUG_IN) {
            try {
                // Throws NameNotFoundException when the package is absent, which marks the plugin
                // as not installed.
                context.getPackageManager().getPackageInfo(data.packageName, 0);
                data.installed = true;
            } catch (PackageManager.NameNotFoundException e) {
                data.installed = false;
            }
        } else {
            // Zip and font plugins count as installed when their folder holds at least one entry.
            data.installed = PluginFiles.hasFiles(data.installDir);
        }
        // Not installed gives CAN_DOWNLOAD. Installed gives USING when isAvailable is true,
        // otherwise CAN_USE.
        data.status = !data.installed ? PluginStatus.CAN_DOWNLOAD
                : isAvailable() ? PluginStatus.USING : PluginStatus.CAN_USE;
        return data;
    }
}
