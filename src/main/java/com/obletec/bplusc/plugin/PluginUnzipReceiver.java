/*
 * Applies unzip results to the plugin currently shown in PluginInfo.statusView, handling only
 * plugin ids "0202" and "0203". A result counts only when the broadcast's id matches the id in the
 * view's PluginInfoData tag. On success the plugin is marked installed and USING. On failure it is
 * marked uninstalled, its version is reset to "0.0" and it returns to CAN_DOWNLOAD.
 */
package com.obletec.bplusc.plugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obletec.bplusc.plugin.model.PluginInfoData;

class PluginUnzipReceiver extends BroadcastReceiver {
    
    final PluginInfo plugin;
    
    PluginUnzipReceiver(PluginInfo pluginInfo) {
        this.plugin = pluginInfo;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String actionString = intent.getAction();
        String pluginId = intent
                .getStringExtra("PLUGIN_ID_TAG");
        String isSuccess = intent
                .getStringExtra("PLUGIN_IS_SUCCESS");
        String pluginKey = null;
        if(PluginInfo.statusView != null){
            PluginInfoData data = (PluginInfoData) PluginInfo.statusView
                    .getTag();
            // Broadcasts without an id or a success flag are dropped here. That includes those
            // PluginInstallTask sends for result codes other than 0 and 1.
            if (pluginId == null || pluginId.equals("") || isSuccess == null
                    || isSuccess.equals("") || data == null) {
                return;
            }
            pluginKey = data.pluginId;
        }else
            return;
        
        if (actionString.equals("PLUGIN_UNZIP_COMPLETEDcom.anhe.client")) {
            // A flag value other than "true" or "false" changes nothing, and neither does any
            // other plugin id.
            if (isSuccess.equals("true")) {
                if (pluginId.equals("0203")
                        && pluginKey
                                .equals("0203")) {
                    plugin.data.installed = true;
                    PluginInfo.updateStatus(PluginStatus.USING);
                } else if (pluginId.equals("0202")
                        && pluginKey.equals(
                                "0202")) {
                    plugin.data.installed = true;
                    PluginInfo.updateStatus(PluginStatus.USING);
                }
            } else if (isSuccess.equals("false")) {
                if (pluginId.equals("0203")
                        && pluginKey
                                .equals("0203")) {
                    plugin.data.installed = false;
                    plugin.data.version = "0.0";
                    PluginInfo.updateStatus(PluginStatus.CAN_DOWNLOAD);
                } else if (pluginId.equals("0202")
                        && pluginKey.equals(
                                "0202")) {
                    plugin.data.installed = false;
                    plugin.data.version = "0.0";
                    PluginInfo.updateStatus(PluginStatus.CAN_DOWNLOAD);
                }
            }
        }
    }

}
