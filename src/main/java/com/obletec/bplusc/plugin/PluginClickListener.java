/*
 * Turns a tap on a plugin's status control into the next step of that plugin's lifecycle, based on
 * plugin.data.status: start or resume a download, pause it, install the downloaded package, or
 * open an installed plugin. All state lives in the shared PluginInfo. That object also serves as
 * the Context for toasts and supplies the fragment manager. This listener only changes its fields
 * and calls its download and install methods. Every branch that does not return early ends by
 * passing the resulting status to PluginInfo.updateStatus, so early returns leave the displayed
 * status unchanged.
 */
package com.obletec.bplusc.plugin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.anhe.client.R;
import com.obletec.bplusc.httpservice.util.PluginServiceUtil;
import com.obletec.bplusc.httpservice.network.NetworkManager;
import com.obletec.bplusc.util.StorageUtil;

import java.io.File;

class PluginClickListener implements View.OnClickListener {
    
    final PluginInfo plugin;
    
    PluginClickListener(PluginInfo pluginInfo) {
        this.plugin = pluginInfo;
    }

    @Override
    public void onClick(View v) {
        // Without plugin data there is no status to act on, so the tap is ignored.
        if (plugin.data == null) {
            return;
        }
        
        switch (plugin.data.status) {
            case CAN_DOWNLOAD:
            case CAN_UPDATE:
                // 设置插件类型
                switch (plugin.data.type) {
                    case APK_PLUG_IN:
                        // Only the two plugin types set typeTag; for FONT and other types it keeps
                        // its previous value.
                        plugin.typeTag = "apk";
                        break;
                    case ZIP_PLUG_IN:
                        plugin.typeTag = "zip";
                        break;
                    default:
                        break;
                }
                // 检测SDCard是否存在
                if (!StorageUtil.isSdcardMounted()) {
                    // Storage is checked before network, so the storage message wins when both are
                    // missing; in either case the status stays unchanged.
                    Toast.makeText(plugin, R.string.plug_in_no_sdcard_alert,
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                // 判断是否存在可用的网络连接
                if (!NetworkManager.getInstance().isNetworkAvailable()) {
                    Toast.makeText(plugin,
                            plugin.getString(R.string.network_error_hint),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                
                // The status is set to DOWNLOADING before the task starts so that the final
                // updateStatus call reports it.
                plugin.data.status = PluginStatus.DOWNLOADING;
                // An existing task is restarted rather than rebuilt; a new one is created only
                // when none exists.
                if (plugin.downloadTask != null) {
                    plugin.startDownload();
                    break;
                }
                plugin.createDownloadTask();
                plugin.startDownload();
                break;
            case DOWNLOADING:
                // Tapping an entry that is downloading, waiting or installing pauses it through
                // the same pauseDownload call.
                plugin.data.status = PluginStatus.PAUSE;
                plugin.pauseDownload();
                break;
            case WAITING:
                plugin.data.status = PluginStatus.PAUSE;
                plugin.pauseDownload();
                break;
            case CAN_INSTALL:
                //防止手机短时间快速连续点击
                if (System.currentTimeMillis() - plugin.lastClickTime > 10 * 1000) {
                    plugin.lastClickTime = System.currentTimeMillis();
                } else {
                    return;
                }
                if (plugin.data.localPath != null) {
                    switch (plugin.data.type) {
                        case APK_PLUG_IN:
                            plugin.installApk(plugin.data.localPath);
                            break;
                        case ZIP_PLUG_IN:
                        case FONT:
                            // Zip and font packages are unpacked elsewhere; this broadcast carries
                            // the archive path, the target directory and the plugin id.
                            Intent intent = new Intent("PLUGIN_UNZIP_ACTIONcom.anhe.client");
                            intent.putExtra("ZIP_PATH",
                                    plugin.data.localPath);
                            intent.putExtra("UNZIP_PATH",
                                    new File(plugin.data.installDir).getParent() + "/");
                            intent.putExtra("PLUGIN_ID_TAG",
                                    plugin.data.pluginId);
                            if(PluginServiceUtil.getContext() != null){
                                PluginServiceUtil.getContext().
                                    sendBroadcast(intent);
                            }
                            break;
                        default:
                            break;
                    }
                } else if (plugin.data.downloadUrl != null) {
                    // With no local file but a known URL, builds a path from the URL's file name
                    // and installs it as an APK.
                    plugin.data.localPath = "/sdcard/BookReaderClient/Books/"
                            + PluginServiceUtil.getFileName(plugin.data.downloadUrl)
                            + ".apk";
                    plugin.installApk(plugin.data.localPath);
                } else {
                    // There is nothing to install from, so the status goes back to CAN_DOWNLOAD
                    // and the method returns before the final update.
                    PluginInfo.updateStatus(PluginStatus.CAN_DOWNLOAD);
                    return;
                }
                break;
            case INSTALLING:
                plugin.data.status = PluginStatus.PAUSE;
                plugin.pauseDownload();
                break;
            case CAN_USE:
            case USING:
                switch (plugin.data.type) {
                    case APK_PLUG_IN:
                        // APK plugins open their package and zip plugins show a dialog with
                        // argument type 2; FONT and other types do nothing here.
                        PluginFiles.openPluginPackage(plugin,
                                plugin.data.packageName);
                        plugin.typeTag = "apk";
                        break;
                    case ZIP_PLUG_IN:
                        PluginDialogFragment dialog = new PluginDialogFragment();
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 2);
                        dialog.setArguments(bundle);
                        dialog.show(plugin.getSupportFragmentManager(),
                                "dialog");
                        plugin.typeTag = "zip";
                        break;
                    default:
                        break;
                }
                break;
            case PAUSE:
                // Resuming needs a network connection; without one the status stays PAUSE.
                if (!NetworkManager.getInstance().isNetworkAvailable()) {
                    Toast.makeText(plugin,
                            plugin.getString(R.string.network_error_hint),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                plugin.data.status = PluginStatus.DOWNLOADING;
                plugin.startDownload();
                break;
            default:
                break;
        }
        // Reports whatever status the branches left, including an unchanged status for cases with
        // no branch.
        PluginInfo.updateStatus(plugin.data.status);
    }
}
