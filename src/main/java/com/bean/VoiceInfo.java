/*
 * Packs seven numeric fields into a byte buffer and unpacks them again in little-endian order at
 * fixed offsets from 16 to 55. setData writes into a caller-supplied array and leaves bytes 0 to
 * 15 untouched, while getData builds a new VoiceInfo from the same layout, so a buffer written by
 * setData reads back to equal field values. Both need an array of at least 56 bytes, or
 * System.arraycopy throws IndexOutOfBoundsException.
 */
package com.bean;

public class VoiceInfo {
    public long fileSize; //文件大小
    public long offset; //偏移量
    public int num; //包序号
    public int type; //文件类型
    public int pkgCnt; //该包数据的包个数
    public int temp; //保留
    public long size; //该包数据的字节数

    // Writes the fields little-endian into bytes 16..55 of the buffer
    public void setData(byte[] raw) {
        System.arraycopy(long2Bytes(fileSize), 0, raw, 16, 8);
        System.arraycopy(long2Bytes(offset), 0, raw, 24, 8);
        System.arraycopy(int2Bytes(num), 0, raw, 32, 4);
        System.arraycopy(int2Bytes(type), 0, raw, 36, 4);
        System.arraycopy(int2Bytes(pkgCnt), 0, raw, 40, 4);
        System.arraycopy(int2Bytes(temp), 0, raw, 44, 4);
        System.arraycopy(long2Bytes(size), 0, raw, 48, 8);
    }

    // Reads the fields little-endian from bytes 16..55 of the buffer
    public static VoiceInfo getData(byte[] raw) {
        VoiceInfo voiceInfo = new VoiceInfo();
        // One 8-byte scratch array serves every field; the 4-byte fields overwrite only its first
        // four bytes, and bytesToInt reads only those, so leftovers from the previous long never
        // leak in.
        byte[] tmp = new byte[8];
        System.arraycopy(raw, 16, tmp, 0, 8);
        voiceInfo.fileSize = bytesToLong(tmp);

        System.arraycopy(raw, 24, tmp, 0, 8);
        voiceInfo.offset = bytesToLong(tmp);

        System.arraycopy(raw, 32, tmp, 0, 4);
        voiceInfo.num = bytesToInt(tmp);

        System.arraycopy(raw, 36, tmp, 0, 4);
        voiceInfo.type = bytesToInt(tmp);

        System.arraycopy(raw, 40, tmp, 0, 4);
        voiceInfo.pkgCnt = bytesToInt(tmp);

        System.arraycopy(raw, 44, tmp, 0, 4);
        voiceInfo.temp = bytesToInt(tmp);

        System.arraycopy(raw, 48, tmp, 0, 8);
        voiceInfo.size = bytesToLong(tmp);
        return voiceInfo;
    }

    private byte[] int2Bytes(int src) {
        byte[] bytes = new byte[4];
        for (int i = 0; i < 4; i++) {
            // The shift rises from 0 to 24, so the least significant byte comes first: 0x01020304
            // gives {0x04, 0x03, 0x02, 0x01}.
            int offset = i * 8;
            bytes[i] = (byte) ((src >>> offset) & 0xff);
        }
        return bytes;
    }

    private byte[] long2Bytes(long src) {
        byte[] bytes = new byte[8];
        for (int i = 0; i < 8; i++) {
            int offset = i * 8;
            bytes[i] = (byte) ((src >>> offset) & 0xff);
        }
        return bytes;
    }

    /**
     * Masking each byte with 0xFF stops sign extension: byte 0x80 is -128 and would otherwise
     * become 0xFFFFFF80, flooding the higher bytes through the OR.
     */
    private static int bytesToInt(byte[] src) {
        return (src[0] & 0xFF)
                | ((src[1] & 0xFF) << 8)
                | ((src[2] & 0xFF) << 16)
                | ((src[3] & 0xFF) << 24);
    }

    private static long bytesToLong(byte[] src) {
        // Each byte is cast to long before shifting because an int shift count is taken mod 32, so
        // an int shifted by 32 would come back unshifted. The first term widens to long through
        // the OR.
        return (src[0] & 0xFF)
                | ((long) (src[1] & 0xFF) << 8)
                | ((long) (src[2] & 0xFF) << 16)
                | ((long) (src[3] & 0xFF) << 24)
                | ((long) (src[4] & 0xFF) << 32)
                | ((long) (src[5] & 0xFF) << 40)
                | ((long) (src[6] & 0xFF) << 48)
                | ((long) (src[7] & 0xFF) << 56);
    }

    /**
     * Returns 40, the size of the field block written by setData (8+8+4+4+4+4+8), not counting the
     * 16 bytes before it.
     */
    public static int length() {
        return 24 + 16;
    }
}
