/*
 * Static helpers the plugin tests combine: fake a mounted card and a connected network, delete the
 * plugin folders, start PluginInfo with a plugin id, then pump the main looper until a condition
 * holds.
 */
package com.obletec.bplusc.plugin;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.function.BooleanSupplier;

/**
 * The host's part: a device with its SD card mounted and a connected network, and no plugin files left
 */
public class TestHost {

    static void mountSdcardAndConnect() {
        // Environment.getExternalStorageState() now reports mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Arguments are the detailed state, the Wi-Fi type, subtype 0, available true and the
        // coarse state, so the active network reads as connected Wi-Fi.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    static void removePluginFiles() {
        PluginFiles.deletePath("/sdcard/BookReaderClient");
        PluginFiles.deletePath("/sdcard/com.anhe.client");
        PluginFiles.deletePath("/data/data/com.anhe.client/Plugins");
    }

    static PluginInfo launch(String pluginId) {
        // Same extra key StartApp uses, but PluginInfo is named directly rather than found through
        // the launcher.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PluginInfo.class)
                .putExtra("PLUGIN_ID_TAG", pluginId);
        return Robolectric.buildActivity(PluginInfo.class, intent).setup().get();
    }

    /** Lets the main looper run until done holds, for at most ten seconds. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The condition is checked before each sleep, so a true condition returns at once; 1000
        // rounds of 10 ms make the ten seconds, and when they run out the method returns without
        // throwing, so the caller must check done again.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            // idle() runs whatever has been posted to the main looper, such as work handed back
            // from other threads.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
