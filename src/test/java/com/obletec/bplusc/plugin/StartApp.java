/*
 * Builds the intent the launcher would send, adds the -Dplugin value under PLUGIN_ID_TAG, drives
 * that activity through Robolectric's lifecycle and prints three views by their resource entry
 * names.
 */
package com.obletec.bplusc.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.anhe.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric for the plugin id in -Dplugin (see README), kept out of the
 * test run: the host gives a device with its SD card mounted and a connected network, launches
 * the manifest's launcher activity, and the screen is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Must run before setup(), which calls create, start and resume, so the screen already
        // sees a mounted card and a connected network.
        TestHost.mountSdcardAndConnect();
        Context app = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage gives null when the manifest has no launcher activity; without
        // -Dplugin the extra is null.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                .putExtra("PLUGIN_ID_TAG", System.getProperty("plugin"));
        Activity screen = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        for (int id : new int[] { R.id.plugin_title, R.id.plugin_size, R.id.plugin_status }) {
            TextView view = screen.findViewById(id);
            // Each line reads like "plugin_status: <text>".
            System.out.println(app.getResources().getResourceEntryName(id) + ": " + view.getText());
        }
    }
}
