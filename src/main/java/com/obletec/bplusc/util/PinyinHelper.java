package com.obletec.bplusc.util;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * pinyin tools, gets the first letter of a string
 *
 */

public class PinyinHelper
{

    /**
     * The first getInstance call builds pinyin.dat if it is absent.
     */
    private static PinyinHelper instance = null;

    private PinyinHelper()
    {
        ensurePinyinData();
    }

    public static PinyinHelper getInstance()
    {
        if (instance == null)
        {
            instance = new PinyinHelper();
        }
        return instance;
    }

    /*
     * check whether is chinese word
     *
     * @param char the first character of the string
     * @return is chinese word
     */
    private boolean isChineseChar(char chinese)
    {
        // Covers U+4E00 to U+9FA5, plus '〇', which lies outside that range and is mapped
        // separately.
        return (chinese >= 0x4E00 && chinese <= 0x9FA5) || chinese == '〇';
    }

    /*
     * get pinyin string of word param char char the first character of the string
     * return pinyin string
     */
    private String getPinyinForChar(char chinese)
    {
        if (chinese == '〇')
        {
            return "ling";
        }
        // pinyin.dat holds one 6-character record per character, starting at U+4E00. U+4E01 is at
        // offset 6, and U+4E0A is at offset 60. Records are space-padded, hence the trim.
        long where = (chinese - 0x4E00) * 6;
        char[] pinyin = new char[6];
        String pinyinString = "";
        String filePath = "/data/data/com.anhe.client/pinyin/pinyin.dat";

        FileReader read = null;

        try
        {
            read = new FileReader(filePath);
            read.skip(where);
            read.read(pinyin, 0, 6);
            read.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        pinyinString = new String(pinyin);
        return pinyinString.trim();
    }

    /*
     * get first letter in word param str string
     *
     * @return the upper case first letter, or "~"
     */
    public String getFirstLetter(String str)
    {
        // An empty string or a first character that is neither a Latin letter nor a Chinese
        // character sorts under "~".
        if (StringUtil.isEmpty(str))
        {
            return "~";
        }
        char first = str.charAt(0);
        String firstLetter = "";
        String pinyinString = "";
        if (isChineseChar(first))
        {
            pinyinString = getPinyinForChar(first);
            pinyinString = pinyinString.trim();
            // "none" marks a character without a pinyin in the data file; nothing is read when the
            // file is missing or unreadable.
            if ("none".equals(pinyinString) || pinyinString.length() == 0)
            {
                firstLetter = "~";
            }
            else
            {
                firstLetter = pinyinString.substring(0, 1).toUpperCase();
            }
        }
        else
        {
            if (('a' <= first && first <= 'z') || ('A' <= first && first <= 'Z'))
            {
                firstLetter = String.valueOf(first).toUpperCase();
            }
            else
            {
                firstLetter = "~";
            }
        }
        return firstLetter;
    }

    /*
     * make sure the Pinyin Data file exists
     */
    public static void ensurePinyinData()
    {
        File file = new File("/data/data/com.anhe.client/pinyin/pinyin.dat");
        if (!file.exists())
        {
            PinyinDataLoader task = new PinyinDataLoader();
            task.load();
        }
    }
}
