/*
 * Header of every packet sent to or received from the MCU: five 16-bit fields for frame head,
 * total length, command ID, result and frame number. writeObject and readObject use the same field
 * order, ten bytes in all, so a header written and read back through matching streams keeps its
 * values. Each header that is read is logged.
 */
package com.activity.scene;

import com.tech.util.LogUtil;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/*************************************************
Description:  数据接收发送接口之包头信息接口
*************************************************/
public class StructMcuHeader {
    /**
     * 0xaa55 is the default frame head for outgoing headers; readObject overwrites it with
     * whatever arrives and does not check it.
     */
    private char head 			 = 0xaa55;		//帧头
    private char length 		 = 0x00;		//包总长度
    private char command 		 = 0x00;		//命令ID
    private char result 		 = 0x00;		//结果
    private char frameNumber 	 = 0x00;		//帧序号

    public char getHead() {
        return head;
    }

    public void setHead(char head) {
        this.head = head;
    }

    public char getLength() {
        return length;
    }

    public void setLength(char length) {
        this.length = length;
    }

    public char getCommand() {
        return command;
    }

    public void setCommand(char command) {
        this.command = command;
    }

    public char getResult() {
        return result;
    }

    public void setResult(char result) {
        this.result = result;
    }

    public char getFrameNumber() {
        return frameNumber;
    }

    public void setFrameNumber(char frameNumber) {
        this.frameNumber = frameNumber;
    }


    /**
     * writeShort keeps the low 16 bits of each char, so every field takes exactly two bytes.
     */
    public void writeObject(DataOutput dataOutput) throws IOException {
        dataOutput.writeShort(head);
        dataOutput.writeShort(length);
        dataOutput.writeShort(command);
        dataOutput.writeShort(result);
        dataOutput.writeShort(frameNumber);
    }

    public void readObject(DataInput dataInput) throws IOException {
        // readChar returns an unsigned 16-bit value, so a head of 0xaa55 reads as 43605 rather
        // than a negative number.
        head = dataInput.readChar();
        length = dataInput.readChar();
        command = dataInput.readChar();
        result = dataInput.readChar();
        frameNumber = dataInput.readChar();
        LogUtil.d("Recv : " + toString());
    }

    @Override
    public String toString() {
        // Length is printed in decimal and the other fields in hex, without leading zeros.
        String data = "Header{ head = 0x" + Integer.toHexString(head) + ", length = " + ((int)length) + ", command = 0x" + Integer.toHexString(command) + ", result = 0x" + Integer.toHexString(result) + ", frameNumber = 0x" + Integer.toHexString(frameNumber) + " }";
        return data;
    }
}
