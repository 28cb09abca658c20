/*
 * Checks the byte and JSON structures that the scene code reads and writes. The binary tests pass
 * byte arrays through ReverseDataInput and ReverseDataOutput around Java's data streams and assert
 * the exact bytes or the decoded fields. Most asserted multi-byte fields come out low byte first.
 * fsk builds radio packets from a fixed header plus a command byte and a body, and one DataInput
 * is read packet after packet. The JSON tests parse replies with JsonUtil.stringToClass, and the
 * last test checks resource ids read from a typed array.
 */
package com.activity.scene;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.tech.io.ReverseDataInput;
import com.tech.io.ReverseDataOutput;
import com.tech.struct.StructHeader;
import com.util.JsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StructSceneTest {

    /**
     * Takes ints so that bytes above 127 can be written as 0xaa or 255; the cast keeps the low
     * eight bits.
     */
    private static DataInput input(int... bytes) {
        byte[] b = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            b[i] = (byte) bytes[i];
        }
        // Wrapped in ReverseDataInput, which is the reader the structures take.
        return new ReverseDataInput(new DataInputStream(new ByteArrayInputStream(b)));
    }

    private static int[] fsk(int cmd, int... body) {
        // The last header slot is the command byte, so the body follows straight after it.
        int[] head = {0x18, 1, 2, 1, 2, 255, 3, 0, 0, 1, 4, 5, 0x01, 0x2C, 0, 0, 0, cmd};
        int[] pkt = Arrays.copyOf(head, head.length + body.length);
        System.arraycopy(body, 0, pkt, head.length, body.length);
        return pkt;
    }

    @Test
    public void headersWriteAndReadLittleEndian() throws Exception {
        StructHeaderData header = new StructHeaderData();
        header.setData(new byte[]{1, 2, 3});
        byte[] out = header.getByteArrayOutputStream().toByteArray();
        // The length 3 follows the two marker bytes, and the three data bytes come last.
        assertArrayEquals(new byte[]{0x55, (byte) 0xaa, 3, 0, 0, 0, 0, 0, 1, 2, 3}, out);
        StructHeader read = new StructHeader();
        read.readObject(new ReverseDataInput(new DataInputStream(new ByteArrayInputStream(out))));
        // Reading the written bytes back with the plain StructHeader gives the same length, so the
        // writer and the reader agree on the layout.
        assertEquals(3, read.getLength());

        StructMcuHeader mcu = new StructMcuHeader();
        mcu.setLength((char) 0x0102);
        mcu.setCommand((char) 0xa10a);
        mcu.setFrameNumber((char) 5);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        mcu.writeObject(new ReverseDataOutput(new DataOutputStream(baos)));
        // Each field is written low byte first: length 0x0102 as 2, 1; command 0xa10a as 0x0a,
        // 0xa1; frame 5 as 5, 0.
        assertArrayEquals(new byte[]{0x55, (byte) 0xaa, 2, 1, 0x0a, (byte) 0xa1, 0, 0, 5, 0}, baos.toByteArray());
        StructMcuHeader mcuRead = new StructMcuHeader();
        mcuRead.readObject(input(0x55, 0xaa, 2, 1, 0x0a, 0xa1, 0, 0, 5, 0));
        // Bytes 0x55, 0xaa read back as 0xaa55 in the same low-first order.
        assertEquals(0xaa55, mcuRead.getHead());
        assertEquals(0x0102, mcuRead.getLength());
        assertEquals(0xa10a, mcuRead.getCommand());
        assertEquals(5, mcuRead.getFrameNumber());
    }

    @Test
    public void dvrRegInfoWritesItsRecord() throws Exception {
        StructDvrRegInfo info = new StructDvrRegInfo();
        info.setId("dvr1");
        info.setDevType(0x0102);
        info.setIntension((byte) 7);
        info.setP2pPrefix("86");
        byte[] out = info.getByteArrayOutputStream().toByteArray();
        // The record is 84 bytes; the 4-byte id is followed by a zero byte at offset 4.
        assertEquals(84, out.length);
        assertEquals("dvr1", new String(out, 0, 4));
        assertEquals(0, out[4]);
        // Device type 0x0102 sits at offsets 16 and 17, low byte first.
        assertEquals(0x02, out[16]);
        assertEquals(0x01, out[17]);
        assertEquals(7, out[61]);
        // Intension at offset 61 and the p2p prefix at offset 78 pin those offsets; a change to
        // any field width before them would move these.
        assertEquals("86", new String(out, 78, 2));
    }

    @Test
    public void fskPacketsAreReadByCommand() throws Exception {
        // Three packets sit back to back, an event, a status and a switch status, and each
        // readObject call on the same stream consumes one of them.
        int[] event = fsk(StructFskPkgInfo.MEI_FSK_CMD_UP_EVENT, 0x11, 0x0B, 0xB8);
        int[] status = fsk(StructFskPkgInfo.MEI_FSK_CMD_UP_STATUS, 0x01, 0x00, 0x64);
        int[] sw = fsk(StructFskPkgInfo.MEI_FSK_CMD_UP_STATUS_SW, 0x0E, 0x34, 0x12, 0x01, 0x00, 0x05, 0x00);
        int[] all = Arrays.copyOf(event, event.length + status.length + sw.length);
        System.arraycopy(status, 0, all, event.length, status.length);
        System.arraycopy(sw, 0, all, event.length + status.length, sw.length);
        DataInput in = input(all);

        StructFskPkgInfo pkg = new StructFskPkgInfo();
        pkg.readObject(in);
        // Ids come out as nine decimal digits, three per byte, in the same form as the wireless
        // code below.
        assertEquals("001002255", pkg.getSrcId());
        assertEquals("000000001", pkg.getDstId());
        assertEquals(300, pkg.getRssi());
        assertEquals(0x11, pkg.getMeiFskCmdUpEvent().getCmd());
        // The event body bytes 0x0B, 0xB8 give battery 3000 (0x0BB8), high byte first.
        assertEquals(3000, pkg.getMeiFskCmdUpEvent().getBattery());
        // The same pkg object is reused, and each read fills the part for its own command.
        pkg.readObject(in);
        assertEquals(1, pkg.getMeiFskCmdUpStatus().getData());
        assertEquals(100, pkg.getMeiFskCmdUpStatus().getBattery());
        pkg.readObject(in);
        assertEquals(0x0E, pkg.getMeiCmdUpStatusSw().getSubType());
        // The switch type is read from 0x34, 0x12 as 0x1234, low byte first; status 5 comes from
        // the last byte pair.
        assertEquals(0x1234, pkg.getMeiCmdUpStatusSw().getSwitchType());
        assertEquals(5, pkg.getMeiCmdUpStatusSw().getStatus());
    }

    @Test
    public void fskUnknownCommandReadsNoBody() throws Exception {
        DataInput in = input(fsk(StructFskPkgInfo.MEI_FSK_CMD_UP_DATA, 0x99));
        StructFskPkgInfo pkg = new StructFskPkgInfo();
        pkg.readObject(in);
        assertEquals(StructFskPkgInfo.MEI_FSK_CMD_UP_DATA, pkg.getCmd());
        assertNull(pkg.getMeiFskCmdUpEvent());
        assertNull(pkg.getMeiFskCmdUpStatus());
        assertNull(pkg.getMeiCmdUpStatusSw());
        // The body byte is left unread, so the next read on the stream starts at it.
        assertEquals(0x99, in.readUnsignedByte());
    }

    @Test(expected = EOFException.class)
    public void fskTruncatedPacketThrows() throws Exception {
        // Only the first 10 header bytes are present, so reading runs off the end of the stream.
        new StructFskPkgInfo().readObject(input(Arrays.copyOf(fsk(StructFskPkgInfo.MEI_FSK_CMD_UP_EVENT), 10)));
    }

    @Test
    public void wirelessCodeAndHostStatusAreRead() throws Exception {
        StructWirelessCode code = new StructWirelessCode();
        code.readObject(input(10, 0, 7, 0x21));
        // Each of the first three bytes becomes three decimal digits, so 10, 0, 7 give
        // "010000007"; the fourth byte is the type.
        assertEquals("010000007", code.getId());
        assertEquals(0x21, code.getType());

        StructHostStatus status = new StructHostStatus();
        // Five four-byte little-endian ints: the first gives sysStatus and the later ones give the
        // area statuses.
        status.readObject(input(1, 0, 0, 0, 1, 0, 0, 0, 2, 0, 0, 0, 3, 0, 0, 0, 1, 0, 0, 0));
        assertEquals(1, status.getHostSysStatus().sysStatus);
        assertEquals(StructHostStatus.HostAreaStatus.STATUS_STAY, status.getHostAreaStatus()[1].getAreaStatus());
        assertEquals(StructHostStatus.HostAreaStatus.STATUS_ARM, status.getHostAreaStatus()[2].getAreaStatus());
    }

    @Test
    public void localRepliesAreRead() {
        ReqLocalAreaInfo area = JsonUtil.stringToClass(
                "{\"Cmd\":1101,\"Ack\":2,\"L\":[{\"N\":\"Hall\",\"A\":1,\"T\":3,\"S\":1}]}", ReqLocalAreaInfo.class);
        // Single-letter JSON keys map to same-named getters such as getL and getN.
        assertEquals(2, area.getAck());
        assertEquals("Hall", area.getL().get(0).getN());
        assertEquals(3, area.getL().get(0).getT());

        ReqLocalDevInfo dev = JsonUtil.stringToClass(
                "{\"Cmd\":1201,\"Ack\":2,\"L\":[{\"I\":\"0x1234\",\"E\":true,\"T\":14,\"N\":\"Plug\",\"S\":5,\"U\":3}]}", ReqLocalDevInfo.class);
        assertEquals(2, dev.getAck());
        assertEquals(Boolean.TRUE, dev.getL().get(0).getE());
        assertEquals(3, dev.getL().get(0).getU());

        ReqLocalSceneItemInfo item = JsonUtil.stringToClass(
                "{\"Cmd\":1304,\"B\":3,\"K\":1,\"N\":\"s\",\"L\":[{\"M\":1,\"T\":\"07:30\",\"L\":[{\"A\":2}]}]}", ReqLocalSceneItemInfo.class);
        assertEquals("07:30", item.getL().get(0).getT());
        // Nested L lists parse into their own item types, two levels deep here.
        assertEquals(2, item.getL().get(0).getL().get(0).getA());
    }

    @Test
    public void areaReplyWithoutListGivesEmptyList() {
        ReqLocalAreaInfo area = JsonUtil.stringToClass("{\"Cmd\":1101,\"Ack\":0}", ReqLocalAreaInfo.class);
        // A reply with no L field still gives a list, empty rather than null.
        assertTrue(area.getL().isEmpty());
    }

    @Test
    public void resourcesUtilReadsIds() {
        Context context = RuntimeEnvironment.getApplication();
        // a framework typed array whose items are drawable references
        int arrayId = context.getResources().getIdentifier("preloaded_drawables", "array", "android");
        int[] ids = ResourcesUtil.getArrayResources(context, arrayId);
        assertTrue(ids.length > 0);
        for (int id : ids) {
            // Each returned id resolves to a drawable, so getArrayResources returns resource ids
            // rather than raw values.
            assertEquals("drawable", context.getResources().getResourceTypeName(id));
        }
    }
}
