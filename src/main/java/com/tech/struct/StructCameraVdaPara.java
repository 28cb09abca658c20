/*
 * Holds two kinds of per-channel setup, MdSetup and OdSetup, for 32 channels and converts them to
 * and from one flat binary record. Reading fills 32 MdSetup records, then 32 OdSetup records, then
 * two change-info ints; writing emits the same sequence through a ReverseDataOutput. Each setup
 * nests a VdaScheduleTask of eight VdaDaySchedule entries, and each nested class reads and writes
 * its own fields, so the outer methods only fix the order. The arrays are allocated once in
 * constructors and overwritten in place by each read.
 */
package com.tech.struct;

import com.tech.io.ReverseDataOutput;

import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;

public class StructCameraVdaPara extends StructBase{
    /**
     * Shared count for both channel arrays; getSize assumes 32 of each.
     */
    private int STR_SIZE = 32;
    MdSetup[] mdChn;    //通道移动报警
    OdSetup[] odChn;    //通道遮挡报警

    int changeinfo1;
    int changeinfo2;

    /**
     * Every slot is filled here because read and write touch all 32 entries of both arrays without
     * null checks.
     */
    public StructCameraVdaPara() {
        mdChn = new MdSetup[STR_SIZE];
        odChn = new OdSetup[STR_SIZE];

        for (int i = 0; i < STR_SIZE; i++) {
            mdChn[i] = new MdSetup();
        }

        for (int i = 0; i < STR_SIZE; i++) {
            odChn[i] = new OdSetup();
        }
    }

    public MdSetup[] getMdChn() {
        return mdChn;
    }

    /**
     * A replacement array must keep at least 32 non-null entries; odChn has neither a getter nor a
     * setter.
     */
    public void setMdChn(MdSetup[] mdChn) {
        this.mdChn = mdChn;
    }

    public int getChangeinfo1() {
        return changeinfo1;
    }

    public void setChangeinfo1(int changeinfo1) {
        this.changeinfo1 = changeinfo1;
    }

    /**
     * This overload repeats the parse itself instead of delegating to readObject(DataInput), so
     * both bodies have to change together.
     */
    public void readObject(byte[] data) throws IOException {
        DataInput dataInput = getDataInput(data);
        for (int i = 0; i < STR_SIZE; i++) {
            mdChn[i].readObject(dataInput);
        }
        for (int i = 0; i < STR_SIZE; i++) {
            odChn[i].readObject(dataInput);
        }
        changeinfo1 = dataInput.readInt();
        changeinfo2 = dataInput.readInt();
    }

    public void readObject(DataInput dataInput) throws IOException {
        for (int i = 0; i < STR_SIZE; i++) {
            mdChn[i].readObject(dataInput);
        }
        for (int i = 0; i < STR_SIZE; i++) {
            odChn[i].readObject(dataInput);
        }
        changeinfo1 = dataInput.readInt();
        changeinfo2 = dataInput.readInt();
    }

    @Override
    public ByteArrayOutputStream getByteArrayOutputStream() throws IOException {

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        DataOutput dataOutput = new ReverseDataOutput(new DataOutputStream(byteArrayOutputStream));
        for (int i = 0; i < STR_SIZE; i++) {
            mdChn[i].writeObject(dataOutput);

        }
        for (int i = 0; i < STR_SIZE; i++) {
            odChn[i].writeObject(dataOutput);
        }
        dataOutput.writeInt(changeinfo1);
        dataOutput.writeInt(changeinfo2);

        return byteArrayOutputStream;
    }

    /**
     * First setup of a channel, 272 bytes on the wire: 12 shorts (24), 18 ints (72), four single
     * bytes, two ints (8), two more single bytes, 2 reserved bytes and a 160-byte schedule.
     */
    public class MdSetup {

        byte mdSwitch;        //区域检测开关
        byte mdSensitive;    //区域检测灵敏度
        byte validType;        //移动区域有效类型
        byte alarmOutPutSel;   //触发报警
        int recChn;            //报警触发录像通道
        int alarmOutMode;    //报警输出模式
        byte mdIntervalTime;
        byte mdAlarmDelayTime;
        /**
         * These sizes set both the array lengths and the loop bounds; changing one changes the
         * record length and therefore getSize.
         */
        private int STR_SIZE_AREA = 12;
        private int STR_SIZE_FLAG = 18;
        short[] mdArea;            //区域
        int[] mdAreaFlag;        //区域有效标志
        byte[] reserved;
        VdaScheduleTask mdSchedule;

        public MdSetup() {
            mdArea = new short[STR_SIZE_AREA];
            mdAreaFlag = new int[STR_SIZE_FLAG];
            reserved = new byte[2];
            mdSchedule = new VdaScheduleTask();
        }

        public byte getMDSwitch() {
            return mdSwitch;
        }

        public void setMDSwitch(byte mdSwitch) {
            this.mdSwitch = mdSwitch;
        }

        public int getAlarmOutMode() {
            return alarmOutMode;
        }

        public void setAlarmOutMode(int alarmOutMode) {
            this.alarmOutMode = alarmOutMode;
        }

        public byte getValidType() {
            return validType;
        }

        public void setValidType(byte validType) {
            this.validType = validType;
        }

        /**
         * Wire order differs from declaration order: the area shorts and flag ints come first,
         * then the scalar settings, the reserved bytes and the schedule.
         */
        public void readObject(DataInput dataInput) throws IOException {
            for (int i = 0; i < STR_SIZE_AREA; i++) {
                mdArea[i] = dataInput.readShort();
            }
            for (int i = 0; i < STR_SIZE_FLAG; i++) {
                mdAreaFlag[i] = dataInput.readInt();
            }
            mdSwitch = dataInput.readByte();
            mdSensitive = dataInput.readByte();
            validType = dataInput.readByte();
            alarmOutPutSel = dataInput.readByte();
            recChn = dataInput.readInt();
            alarmOutMode = dataInput.readInt();
            mdIntervalTime = dataInput.readByte();
            mdAlarmDelayTime = dataInput.readByte();
            // readFully waits for exactly 2 bytes or throws EOFException; the bytes are kept and
            // written back unchanged by writeObject.
            dataInput.readFully(reserved);
            mdSchedule.readObject(dataInput);
        }

        public void writeObject(DataOutput dataOutput) throws IOException {
            for (int i = 0; i < STR_SIZE_AREA; i++) {
                dataOutput.writeShort(mdArea[i]);
            }
            for (int i = 0; i < STR_SIZE_FLAG; i++) {
                dataOutput.writeInt(mdAreaFlag[i]);
            }
            dataOutput.writeByte(mdSwitch);
            dataOutput.writeByte(mdSensitive);
            dataOutput.writeByte(validType);
            dataOutput.writeByte(alarmOutPutSel);
            dataOutput.writeInt(recChn);
            dataOutput.writeInt(alarmOutMode);
            dataOutput.writeByte(mdIntervalTime);
            dataOutput.writeByte(mdAlarmDelayTime);
            dataOutput.write(reserved);
            mdSchedule.writeObject(dataOutput);
        }
    }

    /**
     * Second setup of a channel, 208 bytes on the wire: four 8-byte areas (32), four single bytes,
     * two ints (8), two single bytes, 2 reserved bytes and the 160-byte schedule.
     */
    public class OdSetup {
        byte odSwitch;        //区域检测开关
        byte odSensitive;    //区域检测灵敏度
        byte validType;        //遮挡区域有效类型
        byte alarmOutPutSel;   //触发报警
        int recChn;            //报警触发录像通道
        int alarmOutMode;    //报警输出模式
        byte odIntervalTime;
        byte odAlarmDelayTime;
        private int STR_SIZE_AREA=4;
        /**
         * The field shares its name with the odArea class; in new odArea[...] and new odArea() the
         * name means the class, while in odArea[i] it means this field.
         */
        odArea[] odArea;        //区域
        byte[] reserved;
        VdaScheduleTask odSchedule;

        /**
         * Areas and schedule are allocated here so readObject can fill them in place.
         */
        public OdSetup() {
            odArea = new odArea[STR_SIZE_AREA];
            for (int i = 0; i < STR_SIZE_AREA; i++) {
                odArea[i] = new odArea();
            }
            reserved = new byte[2];
            odSchedule = new VdaScheduleTask();
        }

        public void readObject(DataInput dataInput) throws IOException {
            for(int i=0;i<STR_SIZE_AREA;i++){
                odArea[i].readObject(dataInput);
            }
            odSwitch = dataInput.readByte();
            odSensitive = dataInput.readByte();
            validType = dataInput.readByte();
            alarmOutPutSel = dataInput.readByte();
            recChn = dataInput.readInt();
            alarmOutMode = dataInput.readInt();
            odIntervalTime = dataInput.readByte();
            odAlarmDelayTime = dataInput.readByte();
            dataInput.readFully(reserved);
            odSchedule.readObject(dataInput);
        }

        public void writeObject(DataOutput dataOutput) throws IOException {

            for(int i=0;i<STR_SIZE_AREA;i++){
                odArea[i].writeObject(dataOutput);
            }
            dataOutput.writeByte(odSwitch);
            dataOutput.writeByte(odSensitive);
            dataOutput.writeByte(validType);
            dataOutput.writeByte(alarmOutPutSel);
            dataOutput.writeInt(recChn);
            dataOutput.writeInt(alarmOutMode);
            dataOutput.writeByte(odIntervalTime);
            dataOutput.writeByte(odAlarmDelayTime);
            dataOutput.write(reserved);
            odSchedule.writeObject(dataOutput);
        }
    }

    /**
     * One rectangle of four signed shorts, 8 bytes, in x, y, width, height order.
     */
    public class odArea {
        short x;
        short y;
        short width;
        short height;

        public void readObject(DataInput dataInput) throws IOException {
            x = dataInput.readShort();
            y = dataInput.readShort();
            width = dataInput.readShort();
            height = dataInput.readShort();
        }

        public void writeObject(DataOutput dataOutput) throws IOException {
            dataOutput.writeShort(x);
            dataOutput.writeShort(y);
            dataOutput.writeShort(width);
            dataOutput.writeShort(height);
        }
    }

    /**
     * Eight day entries are read and written in index order, 8 × 20 = 160 bytes per schedule; this
     * STR_SIZE hides the outer class's 32 only inside this class.
     */
    public class VdaScheduleTask {
        private int STR_SIZE = 8;
        VdaDaySchedule[] stDaySchedule;

        public VdaScheduleTask() {
            stDaySchedule = new VdaDaySchedule[STR_SIZE];
   
            for (int i = 0; i < STR_SIZE; i++) {
                stDaySchedule[i] = new VdaDaySchedule();
            }
        }

        public void readObject(DataInput dataInput) throws IOException {
            for (int i = 0; i < STR_SIZE; i++) {
                stDaySchedule[i].readObject(dataInput);
            }
        }

        public void writeObject(DataOutput dataOutput) throws IOException {
            for (int i = 0; i < STR_SIZE; i++) {
                stDaySchedule[i].writeObject(dataOutput);
            }
        }
    }

    /**
     * Four start shorts, then four end shorts, a valid byte and 3 reserved bytes, 20 bytes in all;
     * all starts come before all ends on the wire rather than as start/end pairs.
     */
    public class VdaDaySchedule {
        private int STR_SIZE_TIME = 4;
        short[] startTime;
        short[] endTime;
        byte valid;
        byte[] reserved;


        public VdaDaySchedule() {
            startTime = new short[STR_SIZE_TIME];
            endTime = new short[STR_SIZE_TIME];
            reserved = new byte[3];
        }

        public void readObject(DataInput dataInput) throws IOException {
            for (int i = 0; i < STR_SIZE_TIME; i++) {
                startTime[i] = dataInput.readShort();
            }
            for (int i = 0; i < STR_SIZE_TIME; i++) {
                endTime[i] = dataInput.readShort();
            }
            valid = dataInput.readByte();
            dataInput.readFully(reserved);
        }

        public void writeObject(DataOutput dataOutput) throws IOException {
            for (int i = 0; i < STR_SIZE_TIME; i++) {
                dataOutput.writeShort(startTime[i]);
            }
            for (int i = 0; i < STR_SIZE_TIME; i++) {
                dataOutput.writeShort(endTime[i]);
            }
            dataOutput.writeByte(valid);
            dataOutput.write(reserved);
        }
    }

    /**
     * 32 × 272 for the first setups (8704) plus 32 × 208 for the second (6656) plus two ints (8)
     * gives 15368; the value is fixed, so any layout change needs it updated by hand.
     */
    public static int getSize(){
        return 15368;
    }
}
