/*
 * Serializes and parses a fixed 128-byte firmware version block made of a 4-byte magic int, nine
 * fixed-width text fields handled by StreamUtil, and one channel byte. writeObject and readObject
 * walk the same field order and widths, so a change to one must be mirrored in the other and in
 * getSize.
 */
package com.tech.struct;

import com.tech.util.StreamUtil;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class StructEavsSoftwareVersion
{
    /**
     * Widths in bytes: the four version strings and sn use 16, date, hardWare and deviceName use
     * 12, and reserved uses 7.
     */
    private int STR_SIZE_VERSION = 16; // 版本号的字段长度
    private int STR_SIZE_OTHER = 12; // 其它的字段长度
    private int STR_SIZE_RESERVED = 7; // 保留的字段长度
    private int magic; // 协议版本号
    private String ubootVersion;// uboot 版本
    private String kernelVersion;// linux版本
    private String appVersion;// app版号
    private String rootfsVersion;// rootfs版本号
    private String date; // 出厂日期
    private String hardWare; // 硬件,板型版本号
    private String deviceName; // 设备型号
    private byte channel; // 通道个数
    private String sn; // 本机序列号
    private String reserved;// 保留字段

    public int getMagic()
    {
        return magic;
    }

    public void setMagic(int magic)
    {
        this.magic = magic;
    }

    public String getUbootVersion()
    {
        return ubootVersion;
    }

    public void setUbootVersion(String ubootVersion)
    {
        this.ubootVersion = ubootVersion;
    }

    public String getKernelVersion()
    {
        return kernelVersion;
    }

    public void setKernelVersion(String kernelVersion)
    {
        this.kernelVersion = kernelVersion;
    }

    public String getAppVersion()
    {
        return appVersion;
    }

    public void setAppVersion(String appVersion)
    {
        this.appVersion = appVersion;
    }

    public String getRootfsVersion()
    {
        return rootfsVersion;
    }

    public void setRootfsVersion(String rootfsVersion)
    {
        this.rootfsVersion = rootfsVersion;
    }

    public String getDate()
    {
        return date;
    }

    public void setDate(String date)
    {
        this.date = date;
    }

    public String getHardWare()
    {
        return hardWare;
    }

    public void setHardWare(String hardWare)
    {
        this.hardWare = hardWare;
    }

    public String getDeviceName()
    {
        return deviceName;
    }

    public void setDeviceName(String deviceName)
    {
        this.deviceName = deviceName;
    }

    public byte getChannel()
    {
        return channel;
    }

    public void setChannel(byte channel)
    {
        this.channel = channel;
    }

    public String getSn()
    {
        return sn;
    }

    public void setSn(String sn)
    {
        this.sn = sn;
    }

    public String getReserved()
    {
        return reserved;
    }

    public void setReserved(String reserved)
    {
        this.reserved = reserved;
    }

    /**
     * Byte offsets of the written layout: magic 0–3, the four versions 4–67, date 68–79, hardWare
     * 80–91, deviceName 92–103, channel 104, sn 105–120, reserved 121–127, for 128 bytes in all.
     */
    public void writeObject(DataOutput dos) throws IOException
    {
        dos.writeInt(magic);
        StreamUtil.writeString8859(dos, ubootVersion, STR_SIZE_VERSION);
        StreamUtil.writeString8859(dos, kernelVersion, STR_SIZE_VERSION);
        StreamUtil.writeString8859(dos, appVersion, STR_SIZE_VERSION);
        StreamUtil.writeString8859(dos, rootfsVersion, STR_SIZE_VERSION);
        StreamUtil.writeString8859(dos, date, STR_SIZE_OTHER);
        StreamUtil.writeString8859(dos, hardWare, STR_SIZE_OTHER);
        StreamUtil.writeString8859(dos, deviceName, STR_SIZE_OTHER);
        // DataOutput.write(int) emits only the low 8 bits, so channel takes a single byte between
        // deviceName and sn.
        dos.write(channel);
        StreamUtil.writeString8859(dos, sn, STR_SIZE_VERSION);
        StreamUtil.writeString8859(dos, reserved, STR_SIZE_RESERVED);
    }

    /**
     * Reads in exactly the order writeObject writes; StructDeviceInfo calls this first and then
     * assumes 128 bytes were consumed.
     */
    public void readObject(DataInput dis) throws IOException
    {
        magic = dis.readInt();
        ubootVersion = StreamUtil.readString8859(dis, STR_SIZE_VERSION);
        kernelVersion = StreamUtil.readString8859(dis, STR_SIZE_VERSION);
        appVersion = StreamUtil.readString8859(dis, STR_SIZE_VERSION);
        rootfsVersion = StreamUtil.readString8859(dis, STR_SIZE_VERSION);
        date = StreamUtil.readString8859(dis, STR_SIZE_OTHER);
        hardWare = StreamUtil.readString8859(dis, STR_SIZE_OTHER);
        deviceName = StreamUtil.readString8859(dis, STR_SIZE_OTHER);
        // readByte is signed, so a channel byte above 127 reads back negative.
        channel = dis.readByte();
        sn = StreamUtil.readString8859(dis, STR_SIZE_VERSION);
        reserved = StreamUtil.readString8859(dis, STR_SIZE_RESERVED);
    }

    @Override
    public String toString()
    {
        // Null fields print as "null"; StructDeviceInfo.toString embeds this text by
        // concatenation.
        return "{"
                + "magic = " + magic
                + ", ubootVersion  = '" + ubootVersion + "'"
                + ", kernelVersion = '" + kernelVersion + "'"
                + ", appVersion = '" + appVersion + "'"
                + ", rootfsVersion = '" + rootfsVersion + "'"
                + ", date = '" + date + "'"
                + ", hardWare = '" + hardWare + "'"
                + ", deviceName = '" + deviceName + "'"
                + ", channel = " + channel
                + ", sn = '" + sn + "'"
                + ", reserved = '" + reserved + "'"
                + "}";
    }

    public static int getSize()
    {
        // Sum of the field widths: 4 + 4×16 + 3×12 + 1 + 16 + 7.
        return 128;
    }
}
