/*
 * Checks the fixed binary layouts of struct records: the bytes a record writes, the size it
 * reports, and what readObject reads back. StructNetInfo and StructCmsUserInfo are written through
 * getByteArrayOutputStream. StructDeviceInfo is filled from a zeroed buffer, and
 * StructDeviceClassify packs flags per key into one bit field.
 */
package com.tech.struct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tech.io.ReverseDataInput;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

@RunWith(RobolectricTestRunner.class)
public class StructRecordTest {

    @Test
    public void netInfoWritesItsFixedLayout() throws Exception {
        StructNetInfo netInfo = new StructNetInfo();
        netInfo.setDomain("198.51.100.7");
        netInfo.setPort(8000);
        netInfo.setId("DEV0001");
        byte[] s8Info = netInfo.getByteArrayOutputStream().toByteArray();
        // The 296 bytes hold the domain from offset 64, the port as a little-endian int at 192 and
        // the id from 196.
        assertEquals(296, s8Info.length);
        assertEquals(s8Info.length, StructNetInfo.getSize());
        assertEquals('1', s8Info[64]);
        assertEquals(8000, ByteBuffer.wrap(s8Info).order(ByteOrder.LITTLE_ENDIAN).getInt(192));
        assertEquals('D', s8Info[196]);
    }

    @Test
    public void deviceInfoFillsItsBlockRecords() throws Exception {
        byte[] s8Info = new byte[StructDeviceInfo.getSize()];   // version, one block record, read status
        // The first block record starts after the 128 bytes before it, and its name starts 12
        // bytes into the record.
        s8Info[128 + 12] = 's';
        StructDeviceInfo info = new StructDeviceInfo();
        info.readObject(s8Info);
        assertEquals("s", info.getEavsBlockDevInfo()[0].getDevName());
    }

    @Test
    public void cmsUserInfoReadsBackWhatItWrites() throws Exception {
        StructCmsUserInfo info = new StructCmsUserInfo();
        info.setUserId("U1");
        // A non-ASCII name checks that the string encoding survives the round trip.
        info.setUserName("张三");
        info.setPassword("pw");
        info.setType(1);
        info.setOperateType(2);
        byte[] s8Info = info.getByteArrayOutputStream().toByteArray();
        assertEquals(104, s8Info.length);

        StructCmsUserInfo read = new StructCmsUserInfo();
        // Read back through ReverseDataInput to match the byte order in which the record was
        // written.
        read.readObject(new ReverseDataInput(new DataInputStream(new ByteArrayInputStream(s8Info))));
        assertEquals("U1", read.getUserId());
        assertEquals("张三", read.getUserName());
        assertEquals("pw", read.getPassword());
        assertEquals(2, read.getOperateType());
    }

    @Test
    public void classifyKeepsOneBitPerKey() {
        StructDeviceClassify classify = new StructDeviceClassify();
        classify.setMultiPointBit(3);
        classify.setMultiPointBit(0);
        assertTrue(classify.isMultiPointIsBitSet(3));
        classify.clearMultiPointBit(3);
        assertFalse(classify.isMultiPointIsBitSet(3));
        // Bits 3 and 0 were set and bit 3 was cleared, so only bit 0 is left: the value 1.
        assertEquals(1, classify.getMultiPointSel());
    }
}
