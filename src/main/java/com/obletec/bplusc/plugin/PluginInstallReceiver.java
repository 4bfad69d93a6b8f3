/*
 * Receives the unzip request broadcast. It copies the zip path, target folder and plugin id from
 * the extras into fields, then starts a PluginInstallTask with itself. unzipPlugin extracts every
 * entry under the target folder and leaves resultCode at 0 on success or 1 on any I/O failure.
 * getFileSize reads a file's length.
 */
package com.obletec.bplusc.plugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obletec.bplusc.util.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 接收插件解压广播，由 PluginInstallTask 解压安装
 */
public class PluginInstallReceiver extends BroadcastReceiver {

    Context context;
    String zipPath;
    String unzipPath;
    String pluginId;
    int resultCode;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        zipPath = intent.getStringExtra("ZIP_PATH");
        unzipPath = intent.getStringExtra("UNZIP_PATH");
        pluginId = intent.getStringExtra("PLUGIN_ID_TAG");
        new PluginInstallTask(this).execute();
    }

    /**
     * 解压 zip 至 dir；resultCode 成功为 0，失败为 1
     */
    void unzipPlugin(Context context, String zip, String dir) {
        // Set to failure first, so an exception partway through leaves 1.
        resultCode = 1;
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null;) {
                // Entry names are joined to dir as they stand, so video/player.so lands at
                // dir/video/player.so.
                File file = new File(dir, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                } else {
                    // Parent folders are created for files whose folder has no directory entry of
                    // its own.
                    file.getParentFile().mkdirs();
                    // Copies only the current entry's bytes, because the zip stream reports end of
                    // data at the end of each entry.
                    Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            }
            resultCode = 0;
        } catch (IOException e) {
            LogUtil.log("PluginInstallReceiver", "unzip failed: " + e);
        }
    }

    long getFileSize(String path) {
        // File.length returns 0 when the file does not exist.
        return new File(path).length();
    }
}
