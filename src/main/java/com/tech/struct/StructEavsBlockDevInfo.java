/*
 * Decodes one storage block entry from a stream: an existence state, capacity, free space and a
 * name, read in that order.
 */
package com.tech.struct;

import com.tech.util.StreamUtil;

import java.io.DataInput;
import java.io.IOException;

public class StructEavsBlockDevInfo
{
    /**
     * Named codes for the exist field.
     */
    public static int EXIST_NO = 0; // 不存在
    public static int EXIST_UNINIT = 1; // 存在但是还未初始化
    public static int EXIST_OK = 2; // 存在而且正常工作
    public static int EXIST_ERROR = 3; // 存在而且工作不正常
    public static int EXIST_INITING = 4; // 正在初始化
    private long exist;
    private long capacity;
    private long freeSpace;
    private String devName;
    private int STR_SIZE_NAME = 16;

    public long getExist()
    {
        return exist;
    }

    public void setExist(long exist)
    {
        this.exist = exist;
    }

    public long getCapacity()
    {
        return capacity;
    }

    public void setCapacity(long capacity)
    {
        this.capacity = capacity;
    }

    public long getFreeSpace()
    {
        return freeSpace;
    }

    public void setFreeSpace(long freeSpace)
    {
        this.freeSpace = freeSpace;
    }

    public String getDevName()
    {
        return devName;
    }

    public void setDevName(String devName)
    {
        this.devName = devName;
    }

    public void readObject(DataInput dis) throws IOException
    {
        // Each of the first three fields is a signed 4-byte int widened to long, so a value with
        // the top bit set comes out negative rather than as a large count.
        exist = dis.readInt();
        capacity =dis.readInt();
        freeSpace =dis.readInt();
        // A 16-byte GBK name field; with the three ints it makes the 28 bytes that getSize reports
        // and that StructDeviceInfo uses to count entries.
        devName = StreamUtil.readStringGbk(dis, STR_SIZE_NAME);
    }

    @Override
    public String toString()
    {
        return "{ exist = " + exist
                + ", capacity = " + capacity
                + ", freeSpace = " + freeSpace
                + ", devName = '" + devName + "'"
                + " }";
    }

    static int getSize()
    {
        return 28;
    }

}
