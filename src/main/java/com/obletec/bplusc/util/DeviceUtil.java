/*
 * Reads Android system properties by running the getprop command, uses them to decide whether the
 * device runs MIUI, and offers two UI helpers: one opens the system details screen for a package
 * and one shows a MIUI hint dialog that cannot be cancelled. isMiui calls getMiuiVersion and
 * getSdkVersion, which both go through getSystemProperty, so each check starts two external
 * processes. A single lazily created instance is shared through getInstance, and every method
 * takes the context it needs as a parameter rather than using the context field.
 */
package com.obletec.bplusc.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anhe.client.R;
import com.obletec.bplusc.reader.ui.CustomDialog;
import com.obletec.bplusc.reader.ui.ThemeUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Device util
 */
public class DeviceUtil
{
    private static DeviceUtil instance = null;
    private Context context = null;

    /*
     * Constructor
     */
    private DeviceUtil()
    {
    }

    /**
     * Get instance
     * @return DeviceUtil
     */
    public static DeviceUtil getInstance()
    {
        if (instance == null)
        {
            instance = new DeviceUtil();
        }
        return instance;
    }

    /**
     * Check whether MIUI is on
     * @return boolean
     */
    public boolean isMiui()
    {
        // miui version
        boolean isMIUI = false;
        String version = getMiuiVersion();
        String androidVersion = getSdkVersion();
        // An empty MIUI version name means the property is absent, so the device is treated as not
        // MIUI. With a version present, an SDK level of 19 (KitKat) or higher is enough; only when
        // the SDK property is empty does the version name itself have to equal V6, ignoring case.
        if (!StringUtil.isEmpty(version))
        {
            if (!StringUtil.isEmpty(androidVersion))
            {
                // parseInt throws NumberFormatException if getprop returns text that is not a
                // number, and nothing in this method catches it.
                if (Integer.parseInt(androidVersion) >= Build.VERSION_CODES.KITKAT)
                {
                    isMIUI = true;
                }
            }
            else
            {
                isMIUI = version.equalsIgnoreCase("V6");
            }
        }

        return isMIUI;
    }

    /**
     * Get MIUI version number
     * @return String
     */
    public String getMiuiVersion()
    {
        return getSystemProperty("ro.miui.ui.version.name");
    }

    /**
     * Get Android SDK version number
     * @return String
     */
    public String getSdkVersion()
    {
        return getSystemProperty("ro.build.version.sdk");
    }

    /**
     * get system property value
     *
     * @param pPropertyName
     * @return property value
     */
    public String getSystemProperty(String pPropertyName)
    {
        String matchedProperty = null;
        BufferedReader input = null;
        try
        {
            // Only the first line printed by getprop is kept. The result is null when the process
            // cannot be started, when reading fails, or when the command prints no line at all.
            Process p = Runtime.getRuntime().exec("getprop " + pPropertyName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);

            String line = input.readLine();
            matchedProperty = line;
            input.close();

        }
        catch (IOException ex)
        {
            matchedProperty = null;
        }
        finally
        {
            // Closes the reader when an exception skipped the close inside the try block; a
            // failure while closing is ignored.
            if (input != null)
            {
                try
                {
                    input.close();
                }
                catch (IOException e)
                {
                }
            }
        }
        return matchedProperty;
    }

    /**
     *  open application settings
     *
     * @param context
     * @param packageName
     */
    public void openAppSettings(Context context, String packageName)
    {
        Intent intent = new Intent();
        final int sdkVersion = Build.VERSION.SDK_INT;
        // API 9 (Gingerbread) and later open the public application details action, keyed by a URI
        // of the form package:<packageName>.
        if (sdkVersion >= Build.VERSION_CODES.GINGERBREAD)
        {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", packageName, null));
        }
        else
        {
            // Older releases launch the settings InstalledAppDetails activity directly; API 8
            // (Froyo) reads the package name from the extra pkg, and earlier releases read it from
            // com.android.settings.ApplicationPkgName.
            String appPkgName = (sdkVersion == Build.VERSION_CODES.FROYO ? "pkg" : "com.android.settings.ApplicationPkgName");
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra(appPkgName, packageName);
        }
        context.startActivity(intent);
    }

    /**
     * the dialog for Miui
     *
     * @param context
     */
    public void showMiuiDialog(Context context)
    {
        // Nothing is shown for a null context. The inflated layout must contain TitleText,
        // DialogText, line_layout and single_btn_ok; if any of them is missing, findViewById
        // returns null and the call that follows it fails.
        if (context != null)
        {
            View view = LayoutInflater.from(context).inflate(R.layout.miui_dialog_layout, null);
            TextView diaTitle = view.findViewById(R.id.TitleText);
            diaTitle.setText(R.string.miui_windowmanager_dialog_title);

            TextView diaInfo = view.findViewById(R.id.DialogText);
            diaInfo.setTextColor(ThemeUtil.getColor(R.color.content_text_color));
            diaInfo.setText(context.getResources().getString(R.string.miui_windowmanager_hint_info));

            LinearLayout lineLayout = view.findViewById(R.id.line_layout);
            lineLayout.setVisibility(View.VISIBLE);

            // setCancelable(false) stops the back key from closing the dialog. The OK button's
            // listener is the only handler attached here, and it receives this util, the context
            // and the dialog.
            CustomDialog customDialog = new CustomDialog(context, 0, 2);
            customDialog.setCustomView(view);
            customDialog.setCancelable(false);
            customDialog.show();
            view.findViewById(R.id.single_btn_ok).setOnClickListener(new DialogOkListener(this, context, customDialog));
        }
    }
}
