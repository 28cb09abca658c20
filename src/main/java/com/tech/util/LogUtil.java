package com.tech.util;

import android.util.Log;

/**
 * Logging; the tag is the custom prefix plus the calling class.
 */
public class LogUtil {

    private static final int MAX_LOG_LEN = 3000; // logcat cuts longer lines

    private static String m_strTagPrefix = "";

    public static void setCustomTagPrefix(String strPrefix) {
        m_strTagPrefix = strPrefix == null ? "" : strPrefix;
    }

    public static void d(String strMsg) {
        Log.d(getTag(), String.valueOf(strMsg));
    }

    public static void i(String strMsg) {
        Log.i(getTag(), String.valueOf(strMsg));
    }

    public static void e(String strMsg) {
        Log.e(getTag(), String.valueOf(strMsg));
    }

    /**
     * Debug log of a long text, in pieces that logcat keeps whole.
     */
    public static void dLong(String strMsg) {
        String strTag = getTag();
        String strText = String.valueOf(strMsg);
        for (int i = 0; i < strText.length(); i += MAX_LOG_LEN) {
            Log.d(strTag, strText.substring(i, Math.min(strText.length(), i + MAX_LOG_LEN)));
        }
    }

    // [0] is this method, [1] the LogUtil method, [2] its caller
    private static String getTag() {
        StackTraceElement[] arrayTrace = new Throwable().getStackTrace();
        String strClass = arrayTrace.length > 2 ? arrayTrace[2].getClassName() : "";
        strClass = strClass.substring(strClass.lastIndexOf('.') + 1);
        return m_strTagPrefix.isEmpty() ? strClass : m_strTagPrefix + ":" + strClass;
    }
}
