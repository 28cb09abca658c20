/*
 * Parses a packet a gateway pushes about alarm events, I/O status and switch status: a fixed
 * header of unsigned bytes, then a command byte that picks which body follows. readObject reads
 * the header in wire order, turns each three-byte id into a nine-digit decimal string, and builds
 * rssi from two bytes. It then dispatches on cmd to one of three inner body classes, creating each
 * on first use and reusing it on later packets. The inner classes are non-static, so they can only
 * be created through an enclosing StructFskPkgInfo.
 */
package com.activity.scene;

import com.tech.util.LogUtil;

import java.io.DataInput;
import java.io.IOException;

/*************************************************
Description:  网关向手机推送的报警事件、输入输出状态及开关状态信息
*************************************************/
public class StructFskPkgInfo {
    /**
     * Command codes compared against cmd in readObject; only UP_EVENT, UP_STATUS and UP_STATUS_SW
     * have a body parsed in this class.
     */
    public static final int MEI_FSK_CMD_ACK             = 0x00;  //ACK
    public static final int MEI_FSK_CMD_CTRL            = 0x01;  //CTRL
    public static final int MEI_FSK_CMD_UP_EVENT        = 0x02;  //UP_EVENT
    public static final int MEI_FSK_CMD_UP_STATUS       = 0x03;
    public static final int MEI_FSK_CMD_GET_STATUS      = 0x04;
    public static final int MEI_FSK_CMD_GET_VERSION     = 0x05;
    public static final int MEI_FSK_CMD_UP_VERSION      = 0x06;
    public static final int MEI_FSK_CMD_UP_DATA         = 0x07;
    public static final int MEI_FSK_CMD_CTRL_SW         = 0x08;  //CTRL_SW
    public static final int MEI_FSK_CMD_UP_STATUS_SW    = 0x09;

    int len;
    int version;
    int srcType;
    String srcId = "";
    int dstType;
    String dstId = "";
    int frameType;
    int frameId;
    int rssi;
    String reserved = "";
    int cmd;

    /**
     * Body holders stay null until a packet with their command arrives, and keep their last parsed
     * values while later packets carry other commands.
     */
    StructMeiFskCmdUpEvent      meiFskCmdUpEvent;
    StructMeiFskCmdUpStatus     meiFskCmdUpStatus;
    StructMeiFskCmdUpStatusSw   meiCmdUpStatusSw;
    StructMeiFskCmdCtrlSw       meiFskCmdCtrlSw;

    public int getLen() {
        return len;
    }

    public void setLen(int len) {
        this.len = len;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getSrcType() {
        return srcType;
    }

    public void setSrcType(int srcType) {
        this.srcType = srcType;
    }

    public String getSrcId() {
        return srcId;
    }

    public void setSrcId(String srcId) {
        this.srcId = srcId;
    }

    public int getDstType() {
        return dstType;
    }

    public void setDstType(int dstType) {
        this.dstType = dstType;
    }

    public String getDstId() {
        return dstId;
    }

    public void setDstId(String dstId) {
        this.dstId = dstId;
    }

    public int getFrameType() {
        return frameType;
    }

    public void setFrameType(int frameType) {
        this.frameType = frameType;
    }

    public int getFrameId() {
        return frameId;
    }

    public void setFrameId(int frameId) {
        this.frameId = frameId;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public String getReserved() {
        return reserved;
    }

    public void setReserved(String reserved) {
        this.reserved = reserved;
    }

    public int getCmd() {
        return cmd;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public StructMeiFskCmdUpEvent getMeiFskCmdUpEvent() {
        return meiFskCmdUpEvent;
    }

    public void setMeiFskCmdUpEvent(StructMeiFskCmdUpEvent meiFskCmdUpEvent) {
        this.meiFskCmdUpEvent = meiFskCmdUpEvent;
    }

    public StructMeiFskCmdUpStatus getMeiFskCmdUpStatus() {
        return meiFskCmdUpStatus;
    }

    public void setMeiFskCmdUpStatus(StructMeiFskCmdUpStatus meiFskCmdUpStatus) {
        this.meiFskCmdUpStatus = meiFskCmdUpStatus;
    }

    public StructMeiFskCmdUpStatusSw getMeiCmdUpStatusSw() {
        return meiCmdUpStatusSw;
    }

    public void setMeiCmdUpStatusSw(StructMeiFskCmdUpStatusSw meiCmdUpStatusSw) {
        this.meiCmdUpStatusSw = meiCmdUpStatusSw;
    }

    public StructMeiFskCmdCtrlSw getMeiFskCmdCtrlSw() {
        return meiFskCmdCtrlSw;
    }

    public void setMeiFskCmdCtrlSw(StructMeiFskCmdCtrlSw meiFskCmdCtrlSw) {
        this.meiFskCmdCtrlSw = meiFskCmdCtrlSw;
    }

    public void readObject(DataInput input) throws IOException {
        // Each header field is one unsigned byte, so its value lies in 0 to 255.
        len = input.readUnsignedByte();
        version = input.readUnsignedByte();
        srcType = input.readUnsignedByte();

        int[] temp = new int[3];

        temp[0] = input.readUnsignedByte();
        temp[1] = input.readUnsignedByte();
        temp[2] = input.readUnsignedByte();
        // Each byte is zero-padded to three digits, so bytes 1, 23 and 200 give "001023200".
        srcId = String.format("%03d%03d%03d",
                temp[0],
                temp[1],
                temp[2]);

        dstType = input.readUnsignedByte();
        temp[0] = input.readUnsignedByte();
        temp[1] = input.readUnsignedByte();
        temp[2] = input.readUnsignedByte();
        dstId = String.format("%03d%03d%03d",
                temp[0],
                temp[1],
                temp[2]);

        frameType = input.readUnsignedByte();
        frameId = input.readUnsignedByte();
        rssi = input.readUnsignedByte();

        // rssi is high byte first: bytes 0x01 then 0x2C give 0x012C, which is 300.
        rssi <<= 8;
        rssi += input.readUnsignedByte();

        temp[0] = input.readUnsignedByte();
        temp[1] = input.readUnsignedByte();
        temp[2] = input.readUnsignedByte();
        reserved = String.format("%03d%03d%03d",
                temp[0],
                temp[1],
                temp[2]);

        cmd = input.readUnsignedByte();
        // The header is logged before the body is read, so a failing body read still leaves the
        // header in the log.
        LogUtil.d("Recv : " + toString());
        switch (cmd) {
            case MEI_FSK_CMD_UP_EVENT:
                // The instance is created once and then overwritten in place by every later packet
                // with this command.
                if(meiFskCmdUpEvent == null)
                    meiFskCmdUpEvent = new StructMeiFskCmdUpEvent();
                meiFskCmdUpEvent.readObject(input);
                break;
            case MEI_FSK_CMD_UP_STATUS:
                if(meiFskCmdUpStatus == null)
                    meiFskCmdUpStatus = new StructMeiFskCmdUpStatus();
                meiFskCmdUpStatus.readObject(input);
                break;
            case MEI_FSK_CMD_UP_STATUS_SW:
                if(meiCmdUpStatusSw == null)
                    meiCmdUpStatusSw = new StructMeiFskCmdUpStatusSw();
                meiCmdUpStatusSw.readObject(input);
                break;
            // For any other command no body is read, so any body bytes that packet carries stay
            // unread in the input.
            default:
                LogUtil.i("Wrong cmd = " + cmd);
                break;
        }
    }

    @Override
    public String toString() {
        String data = "";
        data += "{len = " + len + ", version = " + version + ", srcType = " + srcType + ", srcId = '" + srcId + "', " +
                "dstType = " + dstType + ", dstId = '" + dstId + "', frameType = " + frameType + ", frameId = " + frameId + ", " +
                "rssi = " + rssi + ", reserved = '" + reserved + "', cmd = '" + cmd + "'}";

        // Prefixes the class name to the field dump.
        return getClass().getSimpleName() + data;
    }

    /**
     * Has no fields and no reading code.
     */
    public class StructMeiFskCmdCtrl {

    }

    /**
     * A one-byte acknowledgement body; the dispatch in readObject never creates this class.
     */
    public class StructMeiFskCmdAck {
        int ack;

        public void readObject(DataInput input) throws IOException {
            ack = input.readUnsignedByte();
            LogUtil.d("Recv : " + toString());
        }

        @Override
        public String toString() {
            String data = "";
            data += "{ack = " + ack + "}";

            return getClass().getSimpleName() + data;
        }
    }

    /**
     * Body for UP_EVENT: a sub-command byte followed by a two-byte battery value.
     */
    public class StructMeiFskCmdUpEvent {
        int cmd;
        int battery;

        public int getCmd() {
            return cmd;
        }

        public void setCmd(int cmd) {
            this.cmd = cmd;
        }

        public int getBattery() {
            return battery;
        }

        public void setBattery(int battery) {
            this.battery = battery;
        }

        public void readObject(DataInput input) throws IOException {
            cmd = input.readUnsignedByte();
            battery = input.readUnsignedByte();

            // battery is high byte first: 0x0B then 0xB8 give 0x0BB8, which is 3000.
            battery <<= 8;
            battery += input.readUnsignedByte();
            LogUtil.d("Recv : " + toString());
        }

        @Override
        public String toString() {
            String data = "";
            data += "{cmd = " + cmd + ", battery = " + battery + "}";

            return getClass().getSimpleName() + data;
        }
    }

    /**
     * Body for UP_STATUS: one data byte followed by a two-byte battery value, read high byte
     * first.
     */
    public class StructMeiFskCmdUpStatus {
        int data;
        int battery;

        public int getData() {
            return data;
        }

        public void setData(int data) {
            this.data = data;
        }

        public int getBattery() {
            return battery;
        }

        public void setBattery(int battery) {
            this.battery = battery;
        }

        public void readObject(DataInput input) throws IOException {
            data = input.readUnsignedByte();
            battery = input.readUnsignedByte();

            battery <<= 8;
            battery += input.readUnsignedByte();

            LogUtil.d("Recv : " + toString());
        }

        @Override
        public String toString() {
            String data = "";
            // this.data is needed because the local String named data hides the field.
            data += "{data = " + this.data + ", battery = " + battery + "}";
            return getClass().getSimpleName() + data;
        }
    }

    /**
     * Body for UP_STATUS_SW: a subtype byte, then three 16-bit values read low byte first, the
     * reverse of battery and rssi.
     */
    public class StructMeiFskCmdUpStatusSw {
        int subType;
        int switchType;     //开关类型
        int change;         //状态改变标志
        int status;         //开关状态

        public int getSubType() {
            return subType;
        }

        public void setSubType(int subType) {
            this.subType = subType;
        }

        public int getSwitchType() {
            return switchType;
        }

        public void setSwitchType(int switchType) {
            this.switchType = switchType;
        }

        public int getChange() {
            return change;
        }

        public void setChange(int change) {
            this.change = change;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void readObject(DataInput input) throws IOException {
            subType = input.readUnsignedByte();
            // 16-bit fields arrive low byte first
            int low = input.readUnsignedByte();
            // The high byte is shifted and the earlier low byte added: low 0x02 then high 0x01
            // give 0x0102, which is 258.
            switchType = input.readUnsignedByte();
            switchType <<= 8;
            switchType += low;
            low = input.readUnsignedByte();
            change = input.readUnsignedByte();
            change <<= 8;
            change += low;
            low = input.readUnsignedByte();
            status = input.readUnsignedByte();
            status <<= 8;
            status += low;
            LogUtil.d("Recv : " + toString());
        }

        @Override
        public String toString() {
            String data = "";
            data += "{subType = " + subType + ", switchType = " + switchType + ", change = " + change + ", " +
                    "status = " + status + "}";
            return getClass().getSimpleName() + data;
        }
    }

    /**
     * readObject has no case for CTRL_SW, so an instance only comes from the setter.
     */
    public class StructMeiFskCmdCtrlSw {
        int data1;
        int data2;
        int data3;
        int data4;
    }
}
