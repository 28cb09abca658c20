/*
 * Holds a DVR device's registration record and turns it into one fixed-layout binary record for
 * sending. Callers fill the fields through the setters, then call getByteArrayOutputStream, which
 * wraps a fresh buffer in ReverseDataOutput and runs writeObject. writeObject emits the fields in
 * one fixed order: strings through StreamUtil.writeString with a width argument, four-byte ints
 * and single bytes. Each serialization is logged through toString, which masks both password
 * fields.
 */
package com.activity.scene;

import com.tech.io.ReverseDataOutput;
import com.tech.util.LogUtil;
import com.tech.util.StreamUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;

/*************************************************
 Description:  DVR 设备注册信息推送接口
 *************************************************/
public class StructDvrRegInfo {
    /**
     * Width arguments for StreamUtil.writeString; STR_SIZE_ID serves id, p2pId and devP2pPsw,
     * STR_SIZE_PSW serves pwd, STR_SIZE_FIX serves p2pPrefix.
     */
    private int STR_SIZE_ID         = 16;     //名称、账号及P2P密码长度
    private int STR_SIZE_PSW        = 16;     //设备密码长度
    private int STR_SIZE_FIX        = 6;     //区号长度

    String  id   = "";                         //设备名称
    int devType  = 0x00;                           //设备类型
    String  pwd  = "";                         //设备密码
    int lockStaus= 0x00;                           //锁定状态
    String  p2pId= "";                         //p2p网络的账号
    int alarmStaus=0x00;                           //报警状态
    byte sourceType=0x00;                           //来源类型
    byte intension =0x00;                           //信号强度
    String  devP2pPsw=""; //设备当前密码
    String  p2pPrefix=""; //区号

    public StructDvrRegInfo() {
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setDevType(int devType) {
        this.devType = devType;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setLockStaus(int lockStaus) {
        this.lockStaus = lockStaus;
    }

    public void setP2pId(String p2pId) {
        this.p2pId = p2pId;
    }

    public void setAlarmStaus(int alarmStaus) {
        this.alarmStaus = alarmStaus;
    }

    public void setSourceType(byte sourceType) {
        this.sourceType = sourceType;
    }

    public void setIntension(byte intension) {
        this.intension = intension;
    }

    public void setDevP2pPsw(String devP2pPsw) {
        this.devP2pPsw = devP2pPsw;
    }

    public void setP2pPrefix(String p2pPrefix) {
        this.p2pPrefix = p2pPrefix;
    }

    /**
     * The record is written into a new in-memory buffer, and the buffer is returned so the caller
     * can take its bytes.
     */
    public ByteArrayOutputStream getByteArrayOutputStream() throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutput dataOutput = new ReverseDataOutput(new DataOutputStream(baos));
        writeObject(dataOutput);
        return baos;
    }

    /**
     * The write order below is the record layout, so reordering the calls or changing a width
     * moves the offset of every later field.
     */
    public void writeObject(DataOutput dataOutput) throws IOException {
        StreamUtil.writeString(dataOutput, id, STR_SIZE_ID);
        dataOutput.writeInt(devType);
        StreamUtil.writeString(dataOutput, pwd, STR_SIZE_PSW);
        dataOutput.writeInt(lockStaus);
        StreamUtil.writeString(dataOutput, p2pId, STR_SIZE_ID);
        dataOutput.writeInt(alarmStaus);
        // DataOutput.write(int) keeps only the low eight bits, so sourceType and intension take
        // exactly one byte each.
        dataOutput.write(sourceType);
        dataOutput.write(intension);
        StreamUtil.writeString(dataOutput, devP2pPsw, STR_SIZE_ID);
        StreamUtil.writeString(dataOutput, p2pPrefix, STR_SIZE_FIX);

        // The log runs after all fields are written, so an IOException from an earlier write skips
        // it.
        LogUtil.d("Send : " + toString());
    }

    @Override
    public String toString() {
        String data = "";
        // passwords are masked because this text is written to the log
        data += "{id  = '" + id + "', devType = " + devType + ", pwd  = '" + "***" + "', lockStaus = " + lockStaus + ", " +
                "p2pId = '" + p2pId + "', alarmStaus = " + alarmStaus + ", " +
                "sourceType = " + sourceType + ", intension = " + intension + ", devP2pPsw = '" + "***" + "', " +
                "p2pPrefix = '" + p2pPrefix + "'}";

        return data;
    }
}
