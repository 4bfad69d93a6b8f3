/*
 * Keeps one plugin's status in step with system broadcasts about package installs and removals,
 * and with the unzip-completed broadcast sent by PluginInstallTask.
 */
package com.obletec.bplusc.plugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obletec.bplusc.httpservice.util.PluginServiceUtil;

/**
 * 插件Apk安装至删除参数广播接收<br>
 * 也接收插件解压完毕的广播
 */
class PluginPackageReceiver extends BroadcastReceiver {
    
    final PluginInfo plugin;
    
    PluginPackageReceiver(PluginInfo pluginInfo) {
        this.plugin = pluginInfo;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        String intentName = intent.getAction();
        // 解压完毕的广播不带 data，以插件编号认定插件
        String packageName = intent.getData() == null ? null : intent.getDataString().substring(8);
        // Requires plugin.data to be set; broadcasts for any other plugin are ignored.
        if (packageName == null ? plugin.data.pluginId.equals(intent.getStringExtra("PLUGIN_ID_TAG"))
                : packageName.equals(plugin.data.packageName)) {
            if (intentName.equals("android.intent.action.PACKAGE_ADDED")) {
                PluginInfo.updateStatus(PluginStatus.USING);
                // Once the package is installed, the downloaded file and its download record are
                // no longer needed.
                plugin.data.version = "0.0";
                PluginFiles.deletePath(plugin.data.localPath);
                PluginServiceUtil.clearDownloadRecord(plugin.data.pluginId);
            } else if (intentName
                    .equals("android.intent.action.PACKAGE_REMOVED")) {
                plugin.data.installed = false;
                PluginInfo.updateStatus(PluginStatus.CAN_DOWNLOAD);
                PluginFiles.deletePath(plugin.data.localPath);
            } else if (intentName
                    .equals("PLUGIN_UNZIP_COMPLETEDcom.anhe.client")) {
                PluginInfo.updateStatus(PluginStatus.CAN_USE);
            }
        }
    }
    
}
