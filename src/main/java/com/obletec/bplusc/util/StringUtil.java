/*
 * String helper that treats null the same as an empty string.
 */
package com.obletec.bplusc.util;

public class StringUtil
{
    /**
     * @return whether the string is null or has no characters
     */
    public static boolean isEmpty(String str)
    {
        return str == null || str.length() == 0;
    }
}
