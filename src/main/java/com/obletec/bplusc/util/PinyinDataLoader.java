/*
 * Builds a fixed-width lookup file in a single pass, with one slot per character in code-point
 * order. A character c therefore starts at offset (c - 0x4E00) * 6 when every reading fits in six
 * characters. On an error the exception is logged, and the file may be left partly written.
 */
package com.obletec.bplusc.util;

import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * Writes pinyin.dat from pinyin4j: for each character from U+4E00 to U+9FA5, its first reading
 * without tone (ü as v), space-padded to 6 characters, or "none" where it has no reading.
 */
public class PinyinDataLoader
{
    public void load()
    {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        File file = new File("/data/data/com.anhe.client/pinyin/pinyin.dat");
        file.getParentFile().mkdirs();
        try (Writer writer = new BufferedWriter(new FileWriter(file)))
        {
            // The range holds 20902 characters, so the file has 125412 characters. The loop ends
            // because 0x9FA5 is below the char maximum, so the counter never wraps around.
            for (char chinese = 0x4E00; chinese <= 0x9FA5; chinese++)
            {
                String[] pinyin = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(chinese, format);
                // %-6s pads shorter readings with spaces on the right. Only the first reading is
                // kept, so a character read as hang or xing stores hang followed by two spaces.
                writer.write(String.format("%-6s", pinyin == null || pinyin.length == 0 ? "none" : pinyin[0]));
            }
        }
        catch (IOException | BadHanyuPinyinOutputFormatCombination e)
        {
            LogUtil.log("PinyinDataLoader", "pinyin.dat not written: " + e);
        }
    }
}
