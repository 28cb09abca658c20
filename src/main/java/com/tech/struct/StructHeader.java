/*
 * Writes and parses the fixed packet header: writeObject emits the four 16-bit fields, and
 * readObject reads them back in the same order and logs the result. The header is little-endian
 * only when the DataInput or DataOutput passed in is, such as ReverseDataOutput.
 */
package com.tech.struct;

import com.tech.util.LogUtil;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Header of a binary packet, 8 bytes little-endian: head 0xaa55, length of the payload that
 * follows, command, result.
 */
public class StructHeader {

    /**
     * The fields are chars so the 16-bit values stay unsigned: 0xaa55 is held as 43605, not as a
     * negative short.
     */
    private char m_u16Head = 0xaa55;    // 帧头
    private char m_u16Length = 0;       // 包体长度
    private char m_u16Command = 0;      // 命令ID
    private char m_u16Result = 0;       // 结果

    public char getLength() {
        return m_u16Length;
    }

    public void setLength(char u16Length) {
        m_u16Length = u16Length;
    }

    public char getCommand() {
        return m_u16Command;
    }

    public void writeObject(DataOutput dataOutput) throws IOException {
        // writeShort keeps only the low 16 bits, so the order of these four calls fixes the 8-byte
        // layout: head, length, command, result.
        dataOutput.writeShort(m_u16Head);
        dataOutput.writeShort(m_u16Length);
        dataOutput.writeShort(m_u16Command);
        dataOutput.writeShort(m_u16Result);
    }

    public void readObject(DataInput dataInput) throws IOException {
        // The head is stored exactly as read; nothing here compares it with 0xaa55.
        m_u16Head = dataInput.readChar();
        m_u16Length = dataInput.readChar();
        m_u16Command = dataInput.readChar();
        m_u16Result = dataInput.readChar();
        LogUtil.d("Recv : " + toString());
    }

    @Override
    public String toString() {
        return "Header{ head = 0x" + Integer.toHexString(m_u16Head) + ", length = " + (int) m_u16Length
                + ", command = 0x" + Integer.toHexString(m_u16Command) + ", result = 0x"
                + Integer.toHexString(m_u16Result) + " }";
    }
}
