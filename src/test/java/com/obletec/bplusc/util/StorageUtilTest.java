/*
 * Tests StorageUtil: paths follow the card state and the storage setting, ejecting the card flips
 * the setting and closes the reader, and image names and local copies come from a URL's hash.
 */
package com.obletec.bplusc.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.obletec.bplusc.reader.book.BookReader;
import com.obletec.bplusc.settings.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class StorageUtilTest {

    @Test
    public void storagePlaceFollowsTheSettingAndTheCard() {
        // Mounted: storage is the card, and books go under getSdcardPath().
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertTrue(StorageUtil.isSdcardStorage());
        assertEquals("sdcard", AppSettings.getStoragePlace());
        assertEquals(StorageUtil.getSdcardPath() + "/BookReaderClient/Books/", StorageUtil.getBooksPath());

        // Removed: storage and books move to the app's folder under /data/data.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertTrue(StorageUtil.isPhoneStorage());
        assertEquals("phone", AppSettings.getStoragePlace());
        assertEquals("/data/data/com.anhe.client/BookReaderClient/Books/", StorageUtil.getBooksPath());
        // File.delete() removes only an empty folder, so the Images folder may survive this line.
        new File("/data/data/com.anhe.client/BookReaderClient/Images").delete();
        new File("/sdcard/com.anhe.client/Images").mkdirs();
        // getImagesPath() must still give an existing directory; the test does not pin which of
        // the two.
        assertTrue(new File(StorageUtil.getImagesPath()).isDirectory());
    }

    @Test
    public void ejectingTheCardSwitchesToPhoneAndClosesTheReader() {
        // Robolectric keeps static fields from test to test; a new process has no receiver yet
        ReflectionHelpers.setStaticField(StorageUtil.class, "receiverRegistered", false);
        ReflectionHelpers.setStaticField(StorageUtil.class, "mediaReceiver", null);
        Application app = RuntimeEnvironment.getApplication();
        // onCreate runs again with receiverRegistered reset to false, so the app's startup code
        // sees a fresh process.
        app.onCreate();
        AppSettings.setStoragePlace("sdcard");
        // Committed before the reader is built, so the eject is the only thing that can move the
        // setting to phone.
        AppSettings.commit();
        BookReader reader = Robolectric.buildActivity(BookReader.class).setup().get();

        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_EJECT, Uri.parse("file:///sdcard")));
        // The broadcast is delivered on the main looper, so idle() must run before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("phone", AppSettings.getStoragePlace());
        assertEquals("SD卡非正常移除", ShadowToast.getTextOfLatestToast());
        assertTrue(reader.isFinishing());
    }

    @Test
    public void imageFileNamesAndLocalImages() throws Exception {
        String url = "http://host/cover.PNG";
        // The name is the URL's hashCode followed by its extension with case kept, here ".PNG".
        assertEquals(url.hashCode() + ".PNG", StorageUtil.getImageFileName(url));
        // When a query follows the extension, the suffix comes out as the text null.
        assertEquals("x/a.jpg?w=1".hashCode() + ".null", StorageUtil.getImageFileName("x/a.jpg?w=1"));
        assertNull(StorageUtil.getImageFileName(null));

        assertFalse(StorageUtil.hasLocalImage(url));
        // Local copies are looked up by that name in /data/data/com.anhe.client/bak_image/.
        File image = new File("/data/data/com.anhe.client/bak_image/" + StorageUtil.getImageFileName(url));
        image.getParentFile().mkdirs();
        image.createNewFile();
        assertTrue(StorageUtil.hasLocalImage(url));
        // The https URL hashes to another name, so the copy made for the http URL is not found.
        assertFalse(StorageUtil.hasLocalImage("https://host/cover.PNG"));
        image.delete();
    }
}
