/*
 * Wraps a DataOutputStream so that shorts, chars, ints, longs, floats and doubles come out low
 * byte first. Single bytes, booleans, byte strings and writeUTF pass straight to the wrapped
 * stream unchanged. StructNetworkPara and StructWifiNetworkPara wrap a ByteArrayOutputStream in it
 * to build their payloads.
 */
package com.tech.io;

import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * DataOutput that writes multi-byte numbers little-endian, so writeShort(0xaa55) gives 55 AA.
 */
public class ReverseDataOutput implements DataOutput {

    /**
     * All output goes to this stream and the class keeps no buffer of its own, so flushing and
     * closing are left to the caller.
     */
    private DataOutputStream m_dataOutput;

    public ReverseDataOutput(DataOutputStream dataOutput) {
        m_dataOutput = dataOutput;
    }

    // Writes the low s32Len bytes of the value, low byte first
    private void writeLe(long s64Value, int s32Len) throws IOException {
        for (int i = 0; i < s32Len; i++) {
            // Shifting by 8 * i and masking with 0xff picks byte i, so writeInt(0x01020304) writes
            // 04 03 02 01; an int is widened to long first, but only its low s32Len bytes are
            // sent.
            m_dataOutput.write((int) (s64Value >>> (8 * i)) & 0xff);
        }
    }

    @Override
    public void write(int b) throws IOException {
        m_dataOutput.write(b);
    }

    @Override
    public void write(byte[] b) throws IOException {
        m_dataOutput.write(b);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        m_dataOutput.write(b, off, len);
    }

    @Override
    public void writeBoolean(boolean v) throws IOException {
        m_dataOutput.writeBoolean(v);
    }

    @Override
    public void writeByte(int v) throws IOException {
        m_dataOutput.writeByte(v);
    }

    @Override
    public void writeShort(int v) throws IOException {
        writeLe(v, 2);
    }

    @Override
    public void writeChar(int v) throws IOException {
        // A char goes out as two bytes, low byte first, the same as a short.
        writeLe(v, 2);
    }

    @Override
    public void writeInt(int v) throws IOException {
        writeLe(v, 4);
    }

    @Override
    public void writeLong(long v) throws IOException {
        writeLe(v, 8);
    }

    @Override
    public void writeFloat(float v) throws IOException {
        // The raw float bits are written as a little-endian int, so the four bytes are reversed as
        // well.
        writeInt(Float.floatToIntBits(v));
    }

    @Override
    public void writeDouble(double v) throws IOException {
        writeLong(Double.doubleToLongBits(v));
    }

    @Override
    public void writeBytes(String s) throws IOException {
        // Only the low byte of each char is written, so byte order does not apply here.
        m_dataOutput.writeBytes(s);
    }

    @Override
    public void writeChars(String s) throws IOException {
        for (int i = 0; i < s.length(); i++) {
            // Each char goes through writeChar and is written low byte first, unlike
            // DataOutputStream.writeChars, which writes the high byte first.
            writeChar(s.charAt(i));
        }
    }

    // Modified UTF-8 keeps java.io's own length prefix
    @Override
    public void writeUTF(String s) throws IOException {
        // The two-byte length that DataOutputStream.writeUTF puts in front stays high byte first,
        // unlike writeShort in this class.
        m_dataOutput.writeUTF(s);
    }
}
