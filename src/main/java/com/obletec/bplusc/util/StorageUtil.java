/*
 * Decides where the reader stores books, images and html: on the SD card or in the app's internal
 * data folder. It also keeps that choice in line with the card's mount state. The choice lives in
 * AppSettings as a storage place string. isSdcardStorage reads that string, fills it in when it is
 * empty, and switches it to phone storage when the card is not mounted. getStoragePath,
 * isPhoneStorage and the book, image and html path getters all call isSdcardStorage. appContext is
 * set by registerStorageReceiver or setContext, and it must be set before any step that resolves a
 * resource string. registerStorageReceiver listens for card broadcasts, and handleSdcardChange
 * moves an active SD card setting to phone storage and closes the open BookReader.
 */
package com.obletec.bplusc.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.StatFs;
import android.widget.Toast;

import com.anhe.client.R;
import com.obletec.bplusc.settings.AppSettings;
import com.obletec.bplusc.httpservice.config.DebugFlags;
import com.obletec.bplusc.reader.book.BookReader;

import java.io.File;

public class StorageUtil
{
    /**
     * Read once when the class loads; only the logging in getFreeSpace depends on it.
     */
    private static final Boolean debug = DebugFlags.DEBUG;
    /**
     * Held so that unregisterStorageReceiver can pass the same object back; it is null before
     * registration and after a successful unregister.
     */
    private static BroadcastReceiver mediaReceiver = null;
    /**
     * Visible to the whole package; null until registerStorageReceiver or setContext runs.
     */
    static Context appContext = null;
    /**
     * Blocks a second registration, and is reset only after a successful unregister.
     */
    private static boolean receiverRegistered = false;

    // gets free space in byte units
    public static long getFreeSpace()
    {
        if (debug)
        {
            LogUtil.log("PhysicalStorage", "into CM_Utility getFreeSpace mehtod");
        }
        String storage = getStoragePath();
        File storagePath = new File(storage);
        long freeSpace = 0L;
        if (storagePath.exists() && storagePath.isDirectory())
        {
            // Free bytes are available blocks times block size. Because blockSize is a long, the
            // product is computed in long; for example, 250000 blocks of 4096 bytes give
            // 1024000000. A path that is missing or is not a directory gives 0.
            StatFs statFs = new StatFs(getStoragePath());
            long blockSize = statFs.getBlockSize();
            freeSpace = statFs.getAvailableBlocks() * blockSize;
        }
        return freeSpace;
    }

    public static String getSdcardPath()
    {
        return Environment.getExternalStorageDirectory().getPath();
    }

    public static boolean isSdcardStorage()
    {
        // An empty setting is a first run: the place is chosen from the mount state, then saved
        // and committed.
        String storePth = AppSettings.getStoragePlace();
        if (storePth.equals(""))
        {
            String sdState = Environment.getExternalStorageState();
            if (sdState.equals(Environment.MEDIA_MOUNTED))
            {
                storePth = appContext.getString(R.string.settingpref_store_sdcard);

            }
            else
            {
                storePth = appContext.getString(R.string.settingpref_store_phone);
            }

            AppSettings.setStoragePlace(storePth);
            AppSettings.commit();
        }
        else if (storePth.equalsIgnoreCase("sdcard"))
        {
            // A stored sdcard choice with no mounted card is switched to phone storage and saved.
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            {
                storePth = appContext.getString(R.string.settingpref_store_phone);
                AppSettings.setStoragePlace(storePth);
                AppSettings.commit();
            }
        }
        // Only a stored value equal to sdcard, ignoring case, counts as SD card storage, so on the
        // first run the resource string written above decides the result.
        return storePth.equalsIgnoreCase("sdcard");
    }

    /**
     * @return the current storage path
     */
    public static String getStoragePath()
    {
        String storagepath = "/data/data/com.anhe.client/";
        try
        {
            // isSdcardStorage can throw, for example a NullPointerException when appContext is
            // still null and the setting has to be filled in; any exception falls back to the
            // internal folder.
            if (isSdcardStorage())
            {
                storagepath = "/sdcard/";
            }
            else
            {
                storagepath = "/data/data/com.anhe.client/";
            }
        }
        catch (Exception e)
        {
            storagepath = "/data/data/com.anhe.client/";
        }

        return storagepath;
    }

    /**
     * @return is the current selected storage is phone
     */
    public static boolean isPhoneStorage()
    {
        // The default is phone storage, so an exception in isSdcardStorage also reports phone.
        boolean isphone = true;
        try
        {
            if (isSdcardStorage())
            {
                isphone = false;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return isphone;
    }

    /**
     * if the sdcard is mounted, return the root directory of sd card.
     *
     * @return the root directory of sd card.
     */
    public static String getSdcardPathIfMounted()
    {
        // Returns null when the card is not mounted, so callers must check before building paths.
        if (isSdcardMounted())
        {
            return Environment.getExternalStorageDirectory().getPath();
        }
        return null;
    }

    /**
     * get sdcard is mounted or removed
     *
     * @return if the sdcard is mounted, return true
     */
    public static boolean isSdcardMounted()
    {
        // Only the fully mounted state counts; read-only, shared or removed states give false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * get the storage path of book
     *
     * @return the path of book storage path
     */
    public static String getBooksPath()
    {
        String booksDir = "/data/data/com.anhe.client/BookReaderClient/Books/";

        try
        {
            if (isSdcardStorage())
            {
                // The SD card path here comes from the external storage directory, while
                // getStoragePath and getImagesPath use the literal /sdcard/.
                booksDir = getSdcardPath() + "/BookReaderClient/Books/";
            }
            else
            {
                booksDir = "/data/data/com.anhe.client/BookReaderClient/Books/";
            }
        }
        catch (Exception e)
        {
            booksDir = "/data/data/com.anhe.client/BookReaderClient/Books/";
        }

        // The chosen folder is created on every call if it is missing; a failure of mkdirs is not
        // reported.
        ensureDirExists(booksDir);

        return booksDir;
    }

    /**
     * get the storage path of image
     *
     * @return the path of image storage path
     */
    public static String getImagesPath()
    {
        String imagesDir = "/data/data/com.anhe.client/BookReaderClient/Images/";
        try
        {
            if (isSdcardStorage())
            {
                imagesDir = "/sdcard/BookReaderClient/Images/";
            }
            else
            {
                imagesDir = "/data/data/com.anhe.client/BookReaderClient/Images/";
            }
        }
        catch (Exception e)
        {
            imagesDir = "/data/data/com.anhe.client/BookReaderClient/Images/";
        }

        // When the older folder exists, it is renamed to the SD card images folder whatever the
        // storage place is. The returned folder is created if it is still missing.
        File oldDir = new File("/sdcard//com.anhe.client/Images");
        if (oldDir.exists())
        {
            oldDir.renameTo(new File("/sdcard/BookReaderClient/Images/"));
        }
        ensureDirExists(imagesDir);
        return imagesDir;
    }

    /**
     * get the storage of html
     *
     * @return the path of html storage path
     */
    public static String getHtmlPath()
    {
        String htmlDir = "/data/data/com.anhe.client/BookReaderClient/html";
        try
        {
            if (isSdcardStorage())
            {
                htmlDir = getSdcardPath() + "/BookReaderClient/html";
            }
            else
            {
                htmlDir = "/data/data/com.anhe.client/BookReaderClient/html";
            }
        }
        catch (Exception e)
        {
            htmlDir = "/data/data/com.anhe.client/BookReaderClient/html";
        }

        // As with books, html goes in a folder without a trailing slash, so callers add the
        // separator themselves.
        ensureDirExists(htmlDir);

        return htmlDir;
    }

    /**
     * To judge whether there is specified picture on the corresponding paths
     *
     * @param url
     * @return whether there is specified picture on the corresponding paths
     */
    public static boolean hasLocalImage(String url)
    {
        String path = null;

        if (!StringUtil.isEmpty(url))
        {
            if (url.startsWith("http://"))
            {

                // The cached file name is looked up in three folders in this order: SD card
                // images, internal images, then bak_image. The first hit wins, and if none is
                // found path is left null.
                path = "/sdcard/BookReaderClient/Images/" + getImageFileName(url);
                String path2 = "/data/data/com.anhe.client/BookReaderClient/Images/" + getImageFileName(url);
                String path3 = "/data/data/com.anhe.client/bak_image/" + getImageFileName(url);
                if (!FileUtil.isFileExist(path))
                {
                    if (FileUtil.isFileExist(path2))
                    {
                        path = path2;
                    }
                    else if (FileUtil.isFileExist(path3))
                    {
                        path = path3;
                    }
                    else
                    {
                        path = null;
                    }
                }
            }
        }
        // path is non-empty exactly when one of the three files exists.
        return path != null && !"".equals(path);
    }

    /**
     * create the directory if it does not exist
     *
     * @param path
     */
    private static void ensureDirExists(String path)
    {
        File dir = new File(path);
        if (!dir.exists())
        {
            dir.mkdirs();
        }
    }

    /**
     * get the file name of image
     *
     * @param url
     * @return the hash code of the url with the image extension, or ".null"
     */
    public static String getImageFileName(String url)
    {
        // A null url returns null.
        String fileName = null;
        if (url != null)
        {
            int extLoc;

            extLoc = url.lastIndexOf(".");
            if (extLoc != -1)
            {
                String fileExtension = url.substring(extLoc);
                if (
                    ".png".equalsIgnoreCase(fileExtension) ||
                    ".jpg".equalsIgnoreCase(fileExtension) ||
                    ".jpeg".equalsIgnoreCase(fileExtension) ||
                    ".gif".equalsIgnoreCase(fileExtension) ||
                    ".bmp".equalsIgnoreCase(fileExtension)

                )
                {
                    // String.hashCode can be negative, so names such as -12345.png occur.
                    fileName = String.valueOf(url.hashCode()) + fileExtension;
                }
                else
                {
                    fileName = String.valueOf(url.hashCode()) + ".null";
                }
            }
            else
            {
                fileName = String.valueOf(url.hashCode()) + ".null";
            }

        }
        return fileName;
    }

    /**
     * get the storage path of Response
     *
     * @return the response cache directory
     */
    public static String getResponseCachePath()
    {
        // Always on internal storage, whatever the SD card setting is; the folder is created if
        // missing.
        String responsePath = "/data/data/com.anhe.client/cache/response/";
        ensureDirExists(responsePath);
        return responsePath;
    }

    static void handleSdcardChange()
    {
        LogUtil.log("CM_Utility", "prosessSdcardChange()");
        String storePth = "";
        // AppSettings is initialised from appContext if no instance exists yet, so appContext must
        // already be set.
        if (AppSettings.getInstance() == null)
        {
            AppSettings.init(appContext);
            storePth = AppSettings.getStoragePlace();
        }
        else
        {
            storePth = AppSettings.getStoragePlace();
        }

        LogUtil.log("CM_Utility", "ACTION_MEDIA_EJECT  storage=" + storePth);

        // The setting is compared exactly with the sdcard resource string, unlike isSdcardStorage,
        // which compares with sdcard ignoring case. On a match, storage switches to phone and is
        // saved, and an open BookReader shows a short toast and is finished.
        if (storePth.equalsIgnoreCase(appContext.getString(R.string.settingpref_store_sdcard)))
        {
            AppSettings.setStoragePlace(appContext.getString(R.string.settingpref_store_phone));
            AppSettings.commit();
            if (BookReader.getInstance() != null)
            {
                Toast.makeText(BookReader.getInstance(), "SD卡非正常移除", Toast.LENGTH_SHORT).show();
                BookReader.getInstance().finish();
            }
        }
    }

    /**
     * registerStorageReceiver on context
     *
     * @param context
     */
    public static void registerStorageReceiver(Context context)
    {

        // Returns at once when already registered, so a repeat call does not replace appContext.
        if (receiverRegistered)
        {
            return;
        }
        appContext = context;
        if (mediaReceiver == null)
        {
            mediaReceiver = new MediaStateReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.intent.action.MEDIA_EJECT");
            intentFilter.addAction("android.intent.action.MEDIA_BAD_REMOVAL");
            intentFilter.addAction("android.intent.action.MEDIA_MOUNTED");
            intentFilter.addAction("android.intent.action.MEDIA_SHARED");
            // The file data scheme is needed because media broadcasts carry the mount point as a
            // file: URI, and a filter without a scheme would not match them. The four actions
            // cover eject, bad removal, mount and sharing over USB.
            intentFilter.addDataScheme("file");
            // The receiver is registered on the given context, so the matching unregister call has
            // to use that same context.
            context.registerReceiver(mediaReceiver, intentFilter);
            receiverRegistered = true;
        }
    }

    /**
     * unregister StorageReceiver from context
     *
     * @param context
     */
    public static void unregisterStorageReceiver(Context context)
    {
        if (mediaReceiver != null && receiverRegistered)
        {
            try
            {
                // If unregistering throws, both fields stay set, so a later call tries again.
                context.unregisterReceiver(mediaReceiver);
                receiverRegistered = false;
                mediaReceiver = null;
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * set the Context of storage
     *
     * @param context
     */
    public static void setContext(Context context)
    {
        // Replaces appContext without touching the receiver registration.
        appContext = context;
    }

    /**
     * clearResponseCache
     */
    public static void clearResponseCache()
    {
        String cacheDir = "/data/data/com.anhe.client/cache/response/";
        File dir = new File(cacheDir);
        // Only plain files directly in the response cache folder are deleted; subfolders stay, and
        // a failed delete is ignored.
        if (dir.isDirectory() && dir.exists())
        {
            File[] files = dir.listFiles();
            if (files != null)
            {
                for (File file : files)
                {
                    if (file.isFile())
                    {
                        if (file.exists())
                        {
                            try
                            {
                                file.delete();
                            }
                            catch (Exception e)
                            {

                            }
                        }
                    }
                }
            }
        }
    }
}
