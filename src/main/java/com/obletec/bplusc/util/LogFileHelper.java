/*
 * Static file helpers with no shared state. writeLog appends a timestamped line to a text file in
 * the external storage CMReaderLog folder, or rewrites that file. clearJsCache deletes the plain
 * files in the app's vmag/js cache folder. deleteRecursive removes a file or a whole directory
 * tree, children first. None of the methods tells the caller whether it succeeded.
 */
package com.obletec.bplusc.util;

import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogFileHelper
{
    public static void writeLog(String filename, String content, boolean bOverwrite)
    {
        // The path is <external storage>/CMReaderLog/<filename>.txt, and the folder is created if
        // missing; for example, the filename net gives CMReaderLog/net.txt.
        String filepath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/CMReaderLog/";
        File file_dir = new File(filepath);
        if (!file_dir.exists())
        {
            file_dir.mkdirs();
        }
        File logfile = new File(filepath + filename + ".txt");
        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateString = formatter.format(currentTime);
        // With bOverwrite the old file is deleted and FileWriter opens with append false, so the
        // file ends up holding only this line; otherwise append is true and the line is added
        // after the existing content.
        if (logfile.exists() && bOverwrite)
        {
            logfile.delete();
            logfile = new File(filepath + filename + ".txt");
        }
        try
        {
            // try-with-resources closes the writer even when write throws; the exception then
            // reaches the outer catch and is dropped.
            try (FileWriter fileWriter = new FileWriter(logfile, !bOverwrite))
            {
                // Each line is the time as yyyy-MM-dd HH:mm:ss, then two spaces, a tab, the
                // content and a newline.
                fileWriter.write(dateString + "  \t" + content + "\n");
            }
        }
        catch (Exception ex)
        {
        }
    }

    /**
     * clear the js cache
     */
    public static void clearJsCache()
    {
        StringBuilder cacheDir = new StringBuilder();
        cacheDir.append("/data/data/com.anhe.client/cache/");
        cacheDir.append("vmag/js");

        File dir = new File(cacheDir.toString());
        if (dir.exists() && dir.isDirectory())
        {
            // Only plain files directly inside the folder are removed; subfolders and their
            // contents stay.
            File[] files = dir.listFiles();
            if (files == null || files.length <= 0)
            {
                return;
            }
            for (int i = 0; i < files.length; i++)
            {
                if (files[i] != null)
                {
                    if (files[i].exists() && files[i].isFile())
                    {
                        files[i].delete();
                    }
                }
            }
        }
    }

    /**
     * delete the file, or the directory with all its contents
     */
    public static void deleteRecursive(File file)
    {
        if (file != null)
        {
            // A file, a directory with no entries, or a path that cannot be listed, can be removed
            // at once. Otherwise the children go first.
            if (file.isFile() || file.list() == null || file.list().length == 0)
            {
                file.delete();
            }
            else
            {
                // The parent is deleted only after its children, so it is already empty by then;
                // if listFiles returns null here, the parent is left in place.
                File[] files = file.listFiles();
                if (files != null)
                {
                    for (File f : files)
                    {
                        deleteRecursive(f);
                    }
                    file.delete();
                }
            }
        }
    }
}
