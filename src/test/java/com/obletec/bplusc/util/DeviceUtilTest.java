/*
 * Tests DeviceUtil: isMiui is fed system properties through a file named by the GETPROP_FILE
 * environment variable, and showMiuiDialog is shown on a live BookReader so its texts and its OK
 * button can be checked.
 */
package com.obletec.bplusc.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.anhe.client.R;
import com.obletec.bplusc.reader.book.BookReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Path;

@RunWith(RobolectricTestRunner.class)
public class DeviceUtilTest {

    /** The properties that the stand-in getprop in stubs/ answers from. */
    private static boolean isMiuiWith(String properties) throws Exception {
        // Overwritten on every call, so properties from one case never carry into the next.
        Files.writeString(Path.of(System.getenv("GETPROP_FILE")), properties);
        return DeviceUtil.getInstance().isMiui();
    }

    @Test
    public void isMiuiFromTheSystemProperties() throws Exception {
        // In these cases V8 counts only together with sdk 19, not with 18 or no sdk; V6 counts
        // with no sdk at all; with no version name the result is false.
        assertTrue(isMiuiWith("ro.miui.ui.version.name=V8\nro.build.version.sdk=19\n"));
        assertFalse(isMiuiWith("ro.miui.ui.version.name=V8\nro.build.version.sdk=18\n"));
        assertTrue(isMiuiWith("ro.miui.ui.version.name=V6\n"));
        assertFalse(isMiuiWith("ro.miui.ui.version.name=V8\n"));
        assertFalse(isMiuiWith("ro.build.version.sdk=28\n"));
    }

    @Test
    public void miuiDialogOkOpensTheAppSettings() {
        // setup() brings the activity to resumed, so the dialog has a window to attach to.
        BookReader activity = Robolectric.buildActivity(BookReader.class).setup().get();
        DeviceUtil.getInstance().showMiuiDialog(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.miui_windowmanager_dialog_title),
                ((TextView) dialog.findViewById(R.id.TitleText)).getText().toString());
        assertEquals(activity.getString(R.string.miui_windowmanager_hint_info),
                ((TextView) dialog.findViewById(R.id.DialogText)).getText().toString());

        // One click must both dismiss the dialog and start the settings screen.
        dialog.findViewById(R.id.single_btn_ok).performClick();
        assertFalse(dialog.isShowing());
        // getNextStartedActivity returns the intent the activity started, removing it from the
        // shadow's queue.
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        // The settings page is aimed at the app's own package by a package: URI.
        assertEquals("package:com.anhe.client", settings.getDataString());
    }
}
