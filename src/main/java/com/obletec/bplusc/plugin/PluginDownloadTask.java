/*
 * Downloads one plugin file into a fixed folder on external storage, on its own thread, and
 * resumes from the bytes already on disk. The expected total size is saved as the plugin's
 * totalSize setting. When that setting is present, the current file length is sent as the start of
 * an HTTP Range. The thread field doubles as a stop flag: pause clears it, and the copy loop
 * returns after the next block. Success or failure is reported back through PluginInfo on the UI
 * thread.
 */
package com.obletec.bplusc.plugin;

import com.obletec.bplusc.httpservice.util.PluginServiceUtil;
import com.obletec.bplusc.plugin.model.PluginInfoData;
import com.obletec.bplusc.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载插件至 /sdcard/BookReaderClient/Books/，暂停后从已下载的字节处续传
 */
class PluginDownloadTask implements Runnable {

    final PluginInfo plugin;
    /**
     * Volatile so the download thread sees a pause made on the UI thread.
     */
    private volatile Thread thread;

    PluginDownloadTask(PluginInfo pluginInfo) {
        this.plugin = pluginInfo;
    }

    void start() {
        thread = new Thread(this);
        thread.start();
    }

    void pause() {
        thread = null;
    }

    // 同步：续传的线程等暂停的线程写完最后一块
    @Override
    public synchronized void run() {
        final PluginInfoData data = plugin.data;
        final File file = new File("/sdcard/BookReaderClient/Books/"
                + PluginServiceUtil.getFileName(data.downloadUrl)
                + (data.type == PluginType.APK_PLUG_IN ? ".apk" : ".zip"));
        try {
            String totalSize = PluginServiceUtil.getPluginConfig(data.pluginId, "totalSize");
            // Without a recorded size the file is treated as new, whatever is already on disk.
            long done = totalSize == null ? 0 : file.length();
            // A file already at its full recorded length skips the request and goes straight to
            // CAN_INSTALL.
            if (totalSize == null || done < Long.parseLong(totalSize)) {
                HttpURLConnection conn = (HttpURLConnection) new URL(data.downloadUrl).openConnection();
                conn.setRequestProperty("Range", "bytes=" + done + "-");
                // Example: 150000 of 300000 bytes are done, but the server ignores Range and
                // answers 200 with the whole file. done is then reset to 0 and the file is
                // overwritten from the start.
                if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                    done = 0;
                }
                // Stores done plus the remaining length, so in both cases the value is the whole
                // file size, e.g. 150000 + 150000 = 300000.
                PluginServiceUtil.setPluginConfig(data.pluginId, "totalSize",
                        String.valueOf(done + conn.getContentLengthLong()));
                file.getParentFile().mkdirs();
                try (InputStream in = conn.getInputStream();
                        OutputStream out = new FileOutputStream(file, done > 0)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1;) {
                        out.write(buffer, 0, n);
                        // Checked after each write, so every block read before a pause is on disk
                        // when the download resumes.
                        if (thread != Thread.currentThread()) {
                            return;
                        }
                    }
                }
            }
            plugin.runOnUiThread(() -> {
                data.localPath = file.getPath();
                PluginInfo.updateStatus(PluginStatus.CAN_INSTALL);
            });
        } catch (IOException e) {
            LogUtil.log("PluginDownloadTask", "download failed: " + e);
            // Any I/O failure leaves the partial file and the recorded size in place, so a later
            // start can resume.
            plugin.runOnUiThread(() -> PluginInfo.updateStatus(PluginStatus.PAUSE));
        }
    }
}
