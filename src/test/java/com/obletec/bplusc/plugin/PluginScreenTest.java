/*
 * Robolectric tests for what the plugin screen shows and how it downloads. One test checks the
 * title, size, status text and icon for plugins in several states. The others serve a fixed random
 * file of 300000 bytes from a local HTTP server on the port of the plugin_server_url resource.
 * They check a full download, a pause and resume from a half-written file, and the refusals
 * without storage or a network. Plugin files are removed around each test, and the server is
 * stopped afterwards.
 */
package com.obletec.bplusc.plugin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

import com.anhe.client.R;
import com.obletec.bplusc.httpservice.util.PluginServiceUtil;

import org.eclipse.jetty.server.Server;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Random;

import pluginserver.PluginServer;

@RunWith(RobolectricTestRunner.class)
public class PluginScreenTest {

    private final byte[] served = new byte[300000];
    private Server server;

    {
        // The fixed seed 7 gives the same bytes on every run, so any failure repeats.
        new Random(7).nextBytes(served);
    }

    @Before
    @After
    public void removePluginFiles() {
        TestHost.removePluginFiles();
    }

    @Test
    public void showsOnePluginOfEachType() throws Exception {
        // without an id: the first plugin, 0202, not installed
        PluginInfo zip = Robolectric.buildActivity(PluginInfo.class).setup().get();
        // The video plugin, not installed, shows its grey icon and 下载, the label for CAN_DOWNLOAD.
        assertScreen(zip, "视频插件", "5.35M", "下载", R.drawable.setting_plugin_icon_video_d);
        assertScreen(TestHost.launch("0204"), "Office插件", "7.23M", "下载", R.drawable.setting_plugin_icon_office_d);
        // Any file in the video folder makes 0202 installed, so it shows the full icon and 使用中.
        new File("/data/data/com.anhe.client/Plugins/video/").mkdirs();
        new File("/data/data/com.anhe.client/Plugins/video/player").createNewFile();
        assertScreen(TestHost.launch("0202"), "视频插件", "5.35M", "使用中", R.drawable.setting_plugin_icon_video);
        // a font that is installed and not chosen
        new File("/sdcard/com.anhe.client/Fonts/song0301/").mkdirs();
        new File("/sdcard/com.anhe.client/Fonts/song0301/song.ttf").createNewFile();
        PluginInfo font = TestHost.launch("0301");
        // The font is installed but isAvailable is false, so the label is 使用, the label for
        // CAN_USE.
        assertScreen(font, "书宋字体", "6.69M", "使用", R.drawable.font_fangsong_example);
        assertEquals(PluginStatus.CAN_USE, font.data.status);
    }

    private static void assertScreen(PluginInfo plugin, String title, String size, String status, int icon) {
        assertEquals(title, ((TextView) plugin.findViewById(R.id.plugin_title)).getText().toString());
        assertEquals(size, ((TextView) plugin.findViewById(R.id.plugin_size)).getText().toString());
        assertEquals(status, PluginInfo.statusView.getText().toString());
        // The label's tag must be this screen's own data object, because updateStatus writes
        // through it.
        assertEquals(plugin.data, PluginInfo.statusView.getTag());
        ImageView iconView = plugin.findViewById(R.id.plugin_icon);
        // Compares the resource the drawable was created from, which tells the full icon from the
        // grey one.
        assertEquals(icon, shadowOf(iconView.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void downloadsTheServedFile() throws Exception {
        serve("0204.apk");
        // The click refuses to download without mounted storage and a connected network, as
        // downloadNeedsAnSdcardAndANetwork shows.
        TestHost.mountSdcardAndConnect();
        PluginInfo plugin = TestHost.launch("0204");
        PluginInfo.statusView.performClick();
        // The label switches to 下载中 at once, before the background thread finishes.
        assertEquals("下载中", PluginInfo.statusView.getText().toString());
        TestHost.waitFor(() -> plugin.data.status == PluginStatus.CAN_INSTALL);
        assertEquals("安装", PluginInfo.statusView.getText().toString());
        // The file name is the URL's last segment plus the extension for the plugin's type.
        assertEquals("/sdcard/BookReaderClient/Books/0204.apk", plugin.data.localPath);
        assertArrayEquals(served, Files.readAllBytes(Path.of(plugin.data.localPath)));
        // With a full 200 response, totalSize is 0 plus the content length, 300000.
        assertEquals(String.valueOf(served.length), PluginServiceUtil.getPluginConfig("0204", "totalSize"));
    }

    @Test
    public void pausesAndResumesFromTheBytesOnDisk() throws Exception {
        serve("0301.zip");
        TestHost.mountSdcardAndConnect();
        PluginInfo plugin = TestHost.launch("0301");
        // what a download paused half-way leaves
        Path file = Path.of("/sdcard/BookReaderClient/Books/0301.zip");
        Files.createDirectories(file.getParent());
        // Half the bytes, 150000, together with the full recorded size, match what a paused
        // download leaves, so resuming sends Range bytes=150000-.
        Files.write(file, Arrays.copyOf(served, served.length / 2));
        PluginServiceUtil.setPluginConfig("0301", "totalSize", String.valueOf(served.length));
        // Creates the task that a running download would already have, so the click on DOWNLOADING
        // has something to pause.
        plugin.createDownloadTask();
        PluginInfo.updateStatus(PluginStatus.DOWNLOADING);

        PluginInfo.statusView.performClick();
        assertEquals(PluginStatus.PAUSE, plugin.data.status);
        PluginInfo.statusView.performClick();
        assertEquals(PluginStatus.DOWNLOADING, plugin.data.status);
        TestHost.waitFor(() -> plugin.data.status == PluginStatus.CAN_INSTALL);
        // The file ends up identical to the served bytes whether the server honours the range or
        // sends the whole file again.
        assertArrayEquals(served, Files.readAllBytes(file));
    }

    @Test
    public void downloadNeedsAnSdcardAndANetwork() {
        PluginInfo plugin = TestHost.launch("0202");
        PluginInfo.statusView.performClick();
        // Without mounted storage, the click shows the no-sdcard toast and goes no further.
        assertEquals(plugin.getString(R.string.plug_in_no_sdcard_alert), ShadowToast.getTextOfLatestToast());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // With storage mounted, a null active network makes isNetworkAvailable return false.
        shadowOf((ConnectivityManager) plugin.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        PluginInfo.statusView.performClick();
        assertEquals(plugin.getString(R.string.network_error_hint), ShadowToast.getTextOfLatestToast());
        // Neither refusal changes the status away from CAN_DOWNLOAD.
        assertEquals(PluginStatus.CAN_DOWNLOAD, plugin.data.status);
        assertEquals("下载", PluginInfo.statusView.getText().toString());
    }

    @After
    public void stopServer() throws Exception {
        // Only the tests that called serve have a server to stop.
        if (server != null) {
            server.stop();
        }
    }

    /** The plugin server stand-in on the port of the app's setting, serving one file. */
    private void serve(String name) throws Exception {
        Path folder = Files.createDirectories(Path.of("target/plugins"));
        Files.write(folder.resolve(name), served);
        // The port is taken from the app's server URL, so the app's download URLs reach this
        // server.
        int port = URI.create(RuntimeEnvironment.getApplication().getString(R.string.plugin_server_url)).getPort();
        server = PluginServer.start(folder.toString(), port);
    }
}
