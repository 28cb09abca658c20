/*
 * Round-trips a VoiceInfo packet through setData and the static getData, which must agree on field
 * order and byte order.
 */
package com.bean;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class VoiceInfoTest {

    @Test
    public void packetWrittenIsReadBack() {
        VoiceInfo info = new VoiceInfo();
        info.fileSize = 1000;
        info.offset = 512;
        info.num = 3;
        info.type = 1;
        info.pkgCnt = 2;
        info.temp = 7;
        info.size = 256;
        // The first field starts at offset 16: 1000 is 0x03e8, so its low byte 0xe8 lands at 16
        // and 0x03 at 17.
        byte[] raw = new byte[16 + 40];
        info.setData(raw);
        // little-endian, as the protocol
        assertEquals((byte) 0xe8, raw[16]);
        assertEquals((byte) 0x03, raw[17]);

        VoiceInfo read = VoiceInfo.getData(raw);
        assertEquals(1000, read.fileSize);
        assertEquals(512, read.offset);
        assertEquals(3, read.num);
        assertEquals(1, read.type);
        assertEquals(2, read.pkgCnt);
        assertEquals(7, read.temp);
        assertEquals(256, read.size);
    }

    @Test(expected = IndexOutOfBoundsException.class)
    public void truncatedPacketThrows() {
        // A buffer of exactly length() bytes is too short for getData, which must throw.
        VoiceInfo.getData(new byte[VoiceInfo.length()]);
    }
}
