package com.tech.util;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Fixed-width string fields as in C char[]: every call reads or writes exactly len bytes.
 * A string is cut to len bytes or padded with NUL; a null string writes len zeros.
 */
public class StreamUtil {

    private static final Charset CHARSET_GBK = Charset.forName("GBK");

    public static String readStringGbk(DataInput in, int len) throws IOException {
        return readString(in, len, CHARSET_GBK);
    }

    public static String readString8859(DataInput in, int len) throws IOException {
        return readString(in, len, StandardCharsets.ISO_8859_1);
    }

    public static void writeString(DataOutput out, String str, int len) throws IOException {
        writeString(out, str, len, StandardCharsets.UTF_8);
    }

    public static void writeString8859(DataOutput out, String str, int len) throws IOException {
        writeString(out, str, len, StandardCharsets.ISO_8859_1);
    }

    public static void writeStringGbk(DataOutput out, String str, int len) throws IOException {
        writeString(out, str, len, CHARSET_GBK);
    }

    // The text ends at the first NUL; the rest of the field is skipped
    private static String readString(DataInput in, int len, Charset charset) throws IOException {
        byte[] arrayData = new byte[len];
        in.readFully(arrayData);
        int s32End = 0;
        while (s32End < len && arrayData[s32End] != 0) {
            s32End++;
        }
        return new String(arrayData, 0, s32End, charset);
    }

    private static void writeString(DataOutput out, String str, int len, Charset charset) throws IOException {
        byte[] arrayData = new byte[len];
        if (str != null) {
            byte[] arrayStr = str.getBytes(charset);
            System.arraycopy(arrayStr, 0, arrayData, 0, Math.min(arrayStr.length, len));
        }
        out.write(arrayData);
    }
}
