/*
 * Robolectric tests for the install and use paths of the plugin screen. APK plugins go to the
 * system installer and follow package broadcasts, and zip plugins are unpacked into their folders.
 * A zip whose recorded size differs from its length is discarded. Installed plugins are opened
 * either as an app or with the in-reader dialog. Each test starts from a download already on disk,
 * with no network, and TestHost removes plugin files before and after every test.
 */
package com.obletec.bplusc.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;

import com.anhe.client.R;
import com.obletec.bplusc.httpservice.util.PluginServiceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class PluginInstallTest {

    /**
     * Runs both before and after, so files left by a failed test cannot affect the next one.
     */
    @Before
    @After
    public void removePluginFiles() {
        TestHost.removePluginFiles();
    }

    /** Leaves the plugin downloaded, its whole length recorded, ready to install. */
    private static PluginInfo downloaded(String pluginId, String fileName, byte[] content) throws IOException {
        PluginInfo plugin = TestHost.launch(pluginId);
        Path file = Path.of("/sdcard/BookReaderClient/Books/" + fileName);
        Files.createDirectories(file.getParent());
        Files.write(file, content);
        // Recording the full length matches what a finished download stores.
        // discardsAZipOfAnotherSize overwrites it to make the sizes disagree.
        PluginServiceUtil.setPluginConfig(pluginId, "totalSize", String.valueOf(content.length));
        plugin.data.localPath = file.toString();
        // Goes through the static label, which the screen launched just above now owns.
        PluginInfo.updateStatus(PluginStatus.CAN_INSTALL);
        return plugin;
    }

    /**
     * Builds an in-memory zip with one entry holding the bytes of "plugin". The entry name decides
     * where the file lands under the install folder.
     */
    private static byte[] zip(String entry) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(entry));
            zip.write("plugin".getBytes());
        }
        return bytes.toByteArray();
    }

    private static void sendPackageBroadcast(PluginInfo plugin, String action) {
        // The package: URI matches the screen's receiver filter. This package name is the one that
        // plugin 0204 is checked against, as usesAnInstalledPlugin shows.
        plugin.sendBroadcast(new Intent(action, Uri.parse("package:com.ophone.reader.office")));
        // Idling the main looper delivers the broadcast before the assertions run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void installsAnApkPlugin() throws Exception {
        PluginInfo plugin = downloaded("0204", "0204.apk", new byte[100]);
        // Clicking an APK plugin in CAN_INSTALL opens the system installer with the downloaded
        // file.
        PluginInfo.statusView.performClick();
        Intent installer = shadowOf(plugin).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals(Uri.fromFile(new File(plugin.data.localPath)), installer.getData());

        // Once the package appears, the status becomes USING (shown as 使用中) and the downloaded APK
        // is deleted.
        sendPackageBroadcast(plugin, Intent.ACTION_PACKAGE_ADDED);
        assertEquals("使用中", PluginInfo.statusView.getText().toString());
        assertFalse(new File(plugin.data.localPath).exists());
        // Removing the package brings the plugin back to CAN_DOWNLOAD.
        sendPackageBroadcast(plugin, Intent.ACTION_PACKAGE_REMOVED);
        assertEquals(PluginStatus.CAN_DOWNLOAD, plugin.data.status);
    }

    @Test
    public void installsAZipPlugin() throws Exception {
        PluginInfo plugin = downloaded("0202", "0202.zip", zip("video/player.so"));
        PluginInfo.statusView.performClick();
        // Unpacking runs in the background, so the test polls until the status reaches USING.
        TestHost.waitFor(() -> plugin.data.status == PluginStatus.USING);
        assertEquals(plugin.getString(R.string.plug_in_manage_status_install_success), ShadowToast.getTextOfLatestToast());
        // The entry keeps its own path, video/player.so, under the Plugins folder.
        assertTrue(new File("/data/data/com.anhe.client/Plugins/video/player.so").exists());
        assertEquals("使用中", PluginInfo.statusView.getText().toString());
    }

    @Test
    public void discardsAZipOfAnotherSize() throws Exception {
        PluginInfo plugin = downloaded("0202", "0202.zip", zip("video/player.so"));
        // A recorded size of 1 cannot match the zip's real length.
        PluginServiceUtil.setPluginConfig("0202", "totalSize", "1");
        PluginInfo.statusView.performClick();
        // The mismatch returns the plugin to CAN_DOWNLOAD with the failure toast, deletes the
        // download, and leaves the video plugin uninstalled.
        TestHost.waitFor(() -> plugin.data.status == PluginStatus.CAN_DOWNLOAD);
        assertEquals(plugin.getString(R.string.plug_in_manage_status_install_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(new File(plugin.data.localPath).exists());
        assertFalse(PluginFiles.isVideoPluginInstalled());
    }

    @Test
    public void installsAFontIntoItsOwnFolder() throws Exception {
        PluginInfo plugin = downloaded("0301", "0301.zip", zip("song0301/song.ttf"));
        PluginInfo.statusView.performClick();
        // Waits for the toast, which is the only sign this test uses that installing has finished.
        TestHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(plugin.getString(R.string.plug_in_manage_status_install_success), ShadowToast.getTextOfLatestToast());
        // Font plugins land on external storage rather than in the Plugins folder.
        assertTrue(new File("/sdcard/com.anhe.client/Fonts/song0301/song.ttf").exists());
    }

    @Test
    public void usesAnInstalledPlugin() throws Exception {
        // This first launch only supplies a PackageManager on which to register a launcher
        // activity for the APK plugin's package.
        ShadowPackageManager packages = shadowOf(TestHost.launch("0204").getPackageManager());
        ComponentName office = new ComponentName("com.ophone.reader.office", "com.ophone.reader.office.Main");
        packages.addActivityIfNotPresent(office);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(office, launcher);
        // Relaunched so that build finds the package, and the screen starts as USING.
        PluginInfo apk = TestHost.launch("0204");
        assertEquals(PluginStatus.USING, apk.data.status);
        PluginInfo.statusView.performClick();
        // Clicking an installed APK plugin starts that package's launcher activity.
        assertEquals(office, shadowOf(apk).getNextStartedActivity().getComponent());

        // Any file in this folder makes plugin 0203 count as installed.
        new File("/data/data/com.anhe.client/Plugins/pdf/").mkdirs();
        new File("/data/data/com.anhe.client/Plugins/pdf/reader").createNewFile();
        PluginInfo zip = TestHost.launch("0203");
        PluginInfo.statusView.performClick();
        // The dialog fragment is shown through a fragment transaction, so the looper is idled
        // before the dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // A zip plugin in use is not launched. The screen shows the in-reader hint instead.
        assertEquals(zip.getString(R.string.plug_in_dialog_use_in_reader), shadowOf(dialog).getMessage().toString());
    }
}
