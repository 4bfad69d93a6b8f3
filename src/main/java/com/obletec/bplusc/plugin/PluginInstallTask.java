/*
 * Unpacks a downloaded plugin archive in the background and announces the outcome. It reads every
 * input (context, paths, plugin id and result code) from the PluginInstallReceiver it was built
 * with. Before starting, it discards an archive whose size differs from the recorded total, along
 * with its download record. The unzip runs on a worker thread. Afterwards the result is shown as a
 * toast and broadcast as PLUGIN_UNZIP_COMPLETED, which PluginPackageReceiver and
 * PluginUnzipReceiver listen for.
 */
package com.obletec.bplusc.plugin;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.anhe.client.R;
import com.obletec.bplusc.httpservice.util.PluginServiceUtil;

import java.io.File;

/**
 * 解压插件的异步任务
 * 
 */
class PluginInstallTask extends AsyncTask<Void, Void, Void> {
    
    final PluginInstallReceiver receiver;
    
    PluginInstallTask(PluginInstallReceiver receiver) {
        this.receiver = receiver;
    }
    
    protected Void installPlugin(Void... params) {
        // Skips unzipping unless the context and both paths are present and non-empty; the task
        // still completes and broadcasts.
        if (receiver.context != null && receiver.zipPath != null
                && !receiver.zipPath.equals("") && receiver.unzipPath != null
                && !receiver.unzipPath.equals("")) {
            // 压缩包解压
             receiver.unzipPlugin(receiver.context, receiver.zipPath,
             receiver.unzipPath);
        }
        return null;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return installPlugin(params);
    }

    @Override
    protected void onPreExecute() {
        if (receiver.pluginId != null && !receiver.pluginId.equals("")
                && receiver.zipPath != null && !receiver.zipPath.equals("")) {
            // Compares the archive's size, as text, with the stored "totalSize" value; any
            // difference clears the record and deletes the file.
            if (!String.valueOf(receiver.getFileSize(receiver.zipPath)).equals(
                    PluginServiceUtil.getPluginConfig(receiver.pluginId,
                            "totalSize"))) {
                // 重置已记录
                PluginServiceUtil.clearDownloadRecord(receiver.pluginId);
                // 重置安装包
                File file = new File(receiver.zipPath);
                if (file.exists()) {
                    file.delete();
                }
            }
        }
        // Runs on the main thread before doInBackground, so this size check is done before
        // unzipping begins.
        super.onPreExecute();
    }
    
    @Override
    protected void onPostExecute(Void result) {
        notifyInstallResult(result);
    }
    
    // 通知安装结果
    protected void notifyInstallResult(Void params) {
        Intent mainIntent = new Intent(
                "PLUGIN_UNZIP_COMPLETEDcom.anhe.client");
        if (receiver.pluginId != null && !receiver.pluginId.equals("")) {
            // The download record is cleared on every completion, whatever the result.
            PluginServiceUtil.clearDownloadRecord(receiver.pluginId);
            mainIntent.putExtra("PLUGIN_ID_TAG",
                    receiver.pluginId);
        }
        switch (receiver.resultCode) {
            // Code 0 is confirmed by checking the plugin's install state and code 1 counts as
            // failure. Any other code sends the broadcast with no success flag and no toast.
            case 0:
                // 安装结果检测
                if (receiver.pluginId != null && !receiver.pluginId.equals("")) {
                    // Each id is paired with its own installed check, because && binds tighter
                    // than ||. For example, id "0301" succeeds only if isSong0301Installed() is
                    // true, and an id not listed here, such as "0204", always falls to failure.
                    if (receiver.pluginId.equals("0202")
                            && PluginFiles.isVideoPluginInstalled()
                            || receiver.pluginId
                                    .equals("0203")
                            && PluginFiles.isPdfPluginInstalled()
                            || receiver.pluginId
                                    .equals("0301")
                            && PluginFiles.isSong0301Installed()
                            || receiver.pluginId
                                    .equals("0302")
                            && PluginFiles.isKai0302Installed()
                            || receiver.pluginId
                                    .equals("0303")
                            && PluginFiles.isYuan0303Installed()
                            || receiver.pluginId
                                    .equals("0304")
                            && PluginFiles.isHei0304Installed()
                            || receiver.pluginId
                            .equals("0401")
                            && PluginFiles.isMale0401Installed()
                            || receiver.pluginId
                            .equals("0402")
                            && PluginFiles.isFemale0402Installed() ) {
                        Toast.makeText(receiver.context,
                                R.string.plug_in_manage_status_install_success,
                                Toast.LENGTH_SHORT).show();
                        mainIntent.putExtra("PLUGIN_IS_SUCCESS",
                                "true");
                    } else {
                        Toast.makeText(receiver.context,
                                R.string.plug_in_manage_status_install_failed,
                                Toast.LENGTH_SHORT).show();
                        mainIntent.putExtra("PLUGIN_IS_SUCCESS",
                                "false");
                    }
                }
                break;
            case 1:
                Toast.makeText(receiver.context,
                        R.string.plug_in_manage_status_install_failed,
                        Toast.LENGTH_SHORT).show();
                mainIntent.putExtra("PLUGIN_IS_SUCCESS",
                        "false");
                break;
            default:
                break;
        }
        // Sent in every case, so listeners always learn that the task finished; without a plugin
        // id the intent has no PLUGIN_ID_TAG.
        receiver.context.sendBroadcast(mainIntent);
        super.onPostExecute(params);
    }
    
}
