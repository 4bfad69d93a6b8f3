/*
 * Lists the states a plugin screen can show. Each constant carries the string resource for the
 * status label, which updateStatus reads through labelResId.
 */
package com.obletec.bplusc.plugin;

import com.anhe.client.R;

/**
 * 插件状态，及其显示的文字
 */
public enum PluginStatus {
    CAN_DOWNLOAD(R.string.plug_in_status_can_download),
    CAN_UPDATE(R.string.plug_in_status_can_update),
    DOWNLOADING(R.string.plug_in_status_downloading),
    WAITING(R.string.plug_in_status_waiting),
    CAN_INSTALL(R.string.plug_in_status_can_install),
    INSTALLING(R.string.plug_in_status_installing),
    CAN_USE(R.string.plug_in_status_can_use),
    USING(R.string.plug_in_status_using),
    PAUSE(R.string.plug_in_status_pause);

    final int labelResId;

    PluginStatus(int labelResId) {
        this.labelResId = labelResId;
    }
}
