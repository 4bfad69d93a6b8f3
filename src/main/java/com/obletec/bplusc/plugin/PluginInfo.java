/*
 * Activity screen for one plugin. onCreate builds the plugin's data from the PLUGIN_ID_TAG extra,
 * fills in the title, icon and size, and hands clicks on the status label to PluginClickListener.
 * The status label is a static field whose tag holds the current data, so the download task and
 * receivers can call updateStatus without an activity reference. The screen created last owns that
 * label. Downloads are controlled by calling createDownloadTask, then startDownload and
 * pauseDownload. Package add and remove broadcasts and the unzip broadcast are received while the
 * screen exists.
 */
package com.obletec.bplusc.plugin;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.anhe.client.R;
import com.obletec.bplusc.plugin.model.AbsPluginBuilder;
import com.obletec.bplusc.plugin.model.PluginInfoData;

import java.io.File;

/**
 * 插件详情：显示一个插件（由 PLUGIN_ID_TAG 指定），并下载、安装、使用它
 */
public class PluginInfo extends FragmentActivity {

    /**
     * Replaced by each new screen's view. updateStatus writes to whichever view is current.
     */
    static TextView statusView;

    PluginInfoData data;
    String typeTag;
    PluginDownloadTask downloadTask;
    long lastClickTime;

    private final BroadcastReceiver packageReceiver = new PluginPackageReceiver(this);
    private final BroadcastReceiver unzipReceiver = new PluginUnzipReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plugin_info);
        // A missing extra gives null, and get then returns the first plugin.
        data = AbsPluginBuilder.get(getIntent().getStringExtra("PLUGIN_ID_TAG")).build();
        ((TextView) findViewById(R.id.plugin_title)).setText(data.titleResId);
        ((ImageView) findViewById(R.id.plugin_icon)).setImageResource(
                data.installed || data.iconDisabledResId == 0 ? data.iconResId : data.iconDisabledResId);
        ((TextView) findViewById(R.id.plugin_size)).setText(data.size);
        statusView = findViewById(R.id.plugin_status);
        // The tag carries the data, so the static updateStatus can change its status.
        statusView.setTag(data);
        statusView.setOnClickListener(new PluginClickListener(this));
        updateStatus(data.status);

        IntentFilter packageFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: URI, so the filter needs this scheme to match them.
        packageFilter.addDataScheme("package");
        registerReceiver(packageReceiver, packageFilter);
        registerReceiver(unzipReceiver, new IntentFilter("PLUGIN_UNZIP_COMPLETEDcom.anhe.client"));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(packageReceiver);
        unregisterReceiver(unzipReceiver);
        super.onDestroy();
    }

    /**
     * 更新插件状态及其显示
     */
    static void updateStatus(PluginStatus status) {
        ((PluginInfoData) statusView.getTag()).status = status;
        statusView.setText(status.labelResId);
    }

    void createDownloadTask() {
        downloadTask = new PluginDownloadTask(this);
    }

    void startDownload() {
        // createDownloadTask must have run first, or downloadTask is still null.
        downloadTask.start();
    }

    void pauseDownload() {
        if (downloadTask != null) {
            downloadTask.pause();
        }
    }

    void installApk(String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Hands the downloaded file to the system installer through its file URI and the APK MIME
        // type.
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        startActivity(intent);
    }
}
