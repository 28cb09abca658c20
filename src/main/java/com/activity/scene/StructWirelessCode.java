/*
 * Reads one wireless device code as four unsigned bytes. The first three bytes form the device id
 * as a nine-digit decimal string, and the fourth is the device type. The parsed values are logged
 * after each read.
 */
package com.activity.scene;

import com.tech.util.LogUtil;

import java.io.DataInput;
import java.io.IOException;

public class StructWirelessCode {
    String id       = "";            //设备ID
    int type        = 0;            //设备类型

    public StructWirelessCode() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Reads exactly four bytes, and the three id bytes come first.
     */
    public void readObject(DataInput dataInput) throws IOException {
        int[]           arrayId = new int[3];

        arrayId[0] = dataInput.readUnsignedByte();
        arrayId[1] = dataInput.readUnsignedByte();
        arrayId[2] = dataInput.readUnsignedByte();

        // Bytes 12, 0 and 255 give "012000255"; each byte is at most 255, so three digits always
        // fit.
        id = String.format("%03d%03d%03d", arrayId[0], arrayId[1], arrayId[2]);
        type = dataInput.readUnsignedByte();

        LogUtil.d("Recv : " + toString());
    }

    @Override
    public String toString() {
        String data = "";
        // type is shown as two hex digits, so 10 prints as 0x0a.
        data += String.format("id = '%s', type = 0x%02x", id, type);

        return getClass().getSimpleName() + "{" + data + "}";
    }
}
