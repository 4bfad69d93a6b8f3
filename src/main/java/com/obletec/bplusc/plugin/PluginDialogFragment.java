/*
 * Builds a plain alert telling the user that an installed plugin is used from inside the reader.
 * Its single OK button has no listener, so it only closes the dialog.
 */
package com.obletec.bplusc.plugin;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.anhe.client.R;

/**
 * 插件提示对话框：type 2，插件已安装，在阅读时使用
 */
public class PluginDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.plug_in_dialog_use_in_reader)
                .setPositiveButton(R.string.ok, null)
                .create();
    }
}
