package com.util;

/**
 * Permission check on the account's jurisdiction string (saved from the GetJurisdiction reply).
 * The string is a row of hex digits read as one bit row from the left: permission code n is bit
 * n, the highest bit of digit n / 4 being bit 0 of that digit.
 */
public class JurisdictionUtil
{
    public static boolean checkJurisdictionCode(int s32Code)
    {
        String strJurisdiction = SharedPreferencesUtil.getJurisdictionData();
        if(s32Code < 0 || null == strJurisdiction || s32Code / 4 >= strJurisdiction.length())
            return false;

        int s32Digit = Character.digit(strJurisdiction.charAt(s32Code / 4), 16);
        if(s32Digit < 0)
            return false;

        return 0 != (s32Digit & (0x08 >> (s32Code % 4)));
    }
}
