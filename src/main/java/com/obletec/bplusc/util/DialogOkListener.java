/*
 * Holds a dialog, a Context and a DeviceUtil. On click it closes the dialog first, then passes the
 * Context's own package name to DeviceUtil.openAppSettings.
 */
package com.obletec.bplusc.util;

import android.content.Context;
import android.view.View;

import com.obletec.bplusc.reader.ui.CustomDialog;

/**
 * OK of the MIUI dialog: dismisses it and opens the app's settings page
 */
public class DialogOkListener implements View.OnClickListener
{
    private final DeviceUtil deviceUtil;
    private final Context context;
    private final CustomDialog dialog;

    public DialogOkListener(DeviceUtil deviceUtil, Context context, CustomDialog dialog)
    {
        this.deviceUtil = deviceUtil;
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        dialog.dismiss();
        deviceUtil.openAppSettings(context, context.getPackageName());
    }
}
