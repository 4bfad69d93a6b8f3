/*
 * Small file helper in which a null path counts as not existing.
 */
package com.obletec.bplusc.util;

import java.io.File;

public class FileUtil
{
    /**
     * @return whether a file or folder stands at the path
     */
    public static boolean isFileExist(String path)
    {
        return path != null && new File(path).exists();
    }
}
