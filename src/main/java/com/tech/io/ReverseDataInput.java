/*
 * Implements DataInput over a DataInputStream, assembling 2-, 4- and 8-byte values low byte first,
 * while single bytes, raw byte arrays, lines and modified UTF-8 strings pass straight through to
 * the wrapped stream. Floats and doubles reuse the little-endian int and long readers on their raw
 * bits.
 */
package com.tech.io;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * DataInput that reads multi-byte numbers little-endian (the reverse of java.io's order).
 * It reads only the bytes each call needs, so the wrapped stream can go on being read directly.
 */
public class ReverseDataInput implements DataInput {

    private DataInputStream m_dataInput;
    /**
     * The buffer is reused by every numeric read; eight bytes fits the largest value, a long.
     */
    private byte[] m_arrayBuf = new byte[8];

    public ReverseDataInput(DataInputStream dataInput) {
        m_dataInput = dataInput;
    }

    // Reads s32Len bytes and puts them together low byte first
    private long readLe(int s32Len) throws IOException {
        // readFully throws EOFException when the stream ends before s32Len bytes have arrived.
        m_dataInput.readFully(m_arrayBuf, 0, s32Len);
        long s64Value = 0;
        for (int i = s32Len - 1; i >= 0; i--) {
            // The mask stops sign extension of negative bytes. For example, bytes 0x34 0x12 give
            // 0x12 at i = 1, then (0x12 << 8) | 0x34 = 0x1234.
            s64Value = (s64Value << 8) | (m_arrayBuf[i] & 0xff);
        }
        return s64Value;
    }

    @Override
    public void readFully(byte[] b) throws IOException {
        m_dataInput.readFully(b);
    }

    @Override
    public void readFully(byte[] b, int off, int len) throws IOException {
        m_dataInput.readFully(b, off, len);
    }

    @Override
    public int skipBytes(int n) throws IOException {
        return m_dataInput.skipBytes(n);
    }

    @Override
    public boolean readBoolean() throws IOException {
        return m_dataInput.readBoolean();
    }

    @Override
    public byte readByte() throws IOException {
        return m_dataInput.readByte();
    }

    @Override
    public int readUnsignedByte() throws IOException {
        return m_dataInput.readUnsignedByte();
    }

    @Override
    public short readShort() throws IOException {
        // The cast restores the sign: bytes FF FF give 0xFFFF, which becomes (short) -1, while
        // readUnsignedShort returns 65535 for the same bytes.
        return (short) readLe(2);
    }

    @Override
    public int readUnsignedShort() throws IOException {
        return (int) readLe(2);
    }

    @Override
    public char readChar() throws IOException {
        return (char) readLe(2);
    }

    @Override
    public int readInt() throws IOException {
        return (int) readLe(4);
    }

    @Override
    public long readLong() throws IOException {
        // For eight bytes, the last shift moves the top byte into bit 63, so the result is already
        // the signed long.
        return readLe(8);
    }

    @Override
    public float readFloat() throws IOException {
        // The float's raw bits are read in the same little-endian order as an int.
        return Float.intBitsToFloat(readInt());
    }

    @Override
    public double readDouble() throws IOException {
        return Double.longBitsToDouble(readLong());
    }

    @Override
    @SuppressWarnings("deprecation")
    public String readLine() throws IOException {
        return m_dataInput.readLine();
    }

    // Modified UTF-8 keeps java.io's own length prefix
    @Override
    public String readUTF() throws IOException {
        return m_dataInput.readUTF();
    }
}
