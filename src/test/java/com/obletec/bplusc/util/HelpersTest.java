/*
 * Tests PinyinHelper's data file and first letters, and LogFileHelper's log writing and cache
 * deletion, all against Robolectric's file system.
 */
package com.obletec.bplusc.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Test
    public void firstLettersFromPinyinData() {
        File data = new File("/data/data/com.anhe.client/pinyin/pinyin.dat");
        // Deleted first, so the length asserted below is that of the file getInstance leaves
        // behind.
        data.delete();
        PinyinHelper pinyin = PinyinHelper.getInstance();
        // U+4E00 to U+9FA5 is 20902 characters; at 6 bytes each, the file must be 125412 bytes.
        assertEquals((0x9FA5 - 0x4E00 + 1) * 6, data.length());
        assertEquals("Z", pinyin.getFirstLetter("张三"));
        assertEquals("L", pinyin.getFirstLetter("绿"));
        assertEquals("B", pinyin.getFirstLetter("bob"));
        // Latin text gives its first letter upper-cased, while text that starts with a digit, and
        // empty text, both give "~".
        assertEquals("~", pinyin.getFirstLetter("9号"));
        assertEquals("~", pinyin.getFirstLetter(""));
        data.delete();
        // The same instance gives "~" once the file is gone, so it does not answer Chinese from
        // memory.
        assertEquals("~", pinyin.getFirstLetter("张三"));
    }

    @Test
    public void writeLogAppendsOrOverwrites() throws Exception {
        File log = new File(Environment.getExternalStorageDirectory(), "CMReaderLog/test.txt");
        // With false, each call adds a line; with true, the file is rewritten to the new line
        // alone.
        LogFileHelper.writeLog("test", "one", false);
        LogFileHelper.writeLog("test", "two", false);
        assertEquals(2, Files.readAllLines(log.toPath()).size());
        LogFileHelper.writeLog("test", "three", true);
        // The message follows a tab, after whatever the line starts with.
        assertTrue(Files.readAllLines(log.toPath()).get(0).endsWith("\tthree"));
        assertEquals(1, Files.readAllLines(log.toPath()).size());
    }

    @Test
    public void clearJsCacheKeepsSubfoldersThatDeleteRecursiveRemoves() throws Exception {
        File js = new File("/data/data/com.anhe.client/cache/vmag/js");
        new File(js, "lib").mkdirs();
        new File(js, "a.js").createNewFile();
        new File(js, "lib/b.js").createNewFile();
        // Removes only the files directly inside js, leaving lib and its contents.
        LogFileHelper.clearJsCache();
        assertFalse(new File(js, "a.js").exists());
        assertTrue(new File(js, "lib/b.js").exists());
        LogFileHelper.deleteRecursive(js);
        assertFalse(js.exists());
        // A second call on a path that no longer exists must not throw.
        LogFileHelper.deleteRecursive(js);
    }
}
