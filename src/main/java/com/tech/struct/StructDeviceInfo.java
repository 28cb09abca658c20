/*
 * Decodes a device information record laid out as a 128-byte software version block, then as many
 * 28-byte storage block entries as fit, then a trailing 4-byte read-status int. Both readObject
 * overloads fill the same fields. One sizes the block list from the byte array. The other takes a
 * length from a caller that is reading a shared stream.
 */
package com.tech.struct;

import java.io.DataInput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class StructDeviceInfo extends StructBase
{

    StructEavsSoftwareVersion eavsSoftwareVersion = new StructEavsSoftwareVersion();
    StructEavsBlockDevInfo[] eavsBlockDevInfo;
    /**
     * Filled alongside the array during reads; it is appended to and never cleared, so a second
     * readObject adds its entries after the first's while the array is replaced.
     */
    List<StructEavsBlockDevInfo> listEavsBlockDevInfo = new ArrayList<StructEavsBlockDevInfo>();
    int enReadStatus;

    public StructEavsSoftwareVersion getEavsSoftwareVersion()
    {
        return eavsSoftwareVersion;
    }

    public void setEavsSoftwareVersion(StructEavsSoftwareVersion eavsSoftwareVersion)
    {
        this.eavsSoftwareVersion = eavsSoftwareVersion;
    }

    public List<StructEavsBlockDevInfo> getListEavsBlockDevInfo()
    {
        return listEavsBlockDevInfo;
    }

    public void setListEavsBlockDevInfo(List<StructEavsBlockDevInfo> listEavsBlockDevInfo)
    {
        this.listEavsBlockDevInfo = listEavsBlockDevInfo;
    }

    public StructEavsBlockDevInfo[] getEavsBlockDevInfo()
    {
        return eavsBlockDevInfo;
    }

    public void setEavsBlockDevInfo(StructEavsBlockDevInfo[] eavsBlockDevInfo)
    {
        this.eavsBlockDevInfo = eavsBlockDevInfo;
    }

    public int getEnReadStatus()
    {
        return enReadStatus;
    }

    public void setEnReadStatus(int enReadStatus)
    {
        this.enReadStatus = enReadStatus;
    }

    public void readObject(byte[] b) throws IOException
    {
        DataInput dis = getDataInput(b);
        eavsSoftwareVersion.readObject(dis);
        // The block count is what remains after the version block and the 4-byte status, divided
        // by 28, e.g. (160 - 128 - 4) / 28 = 1. Integer division drops leftover bytes, and under
        // 132 bytes the count is negative, so the array creation throws.
        int length = (b.length - StructEavsSoftwareVersion.getSize() - 4) / StructEavsBlockDevInfo.getSize();
        eavsBlockDevInfo = new StructEavsBlockDevInfo[length];
        StructEavsBlockDevInfo struEavsBlockDevInfo = null;
        for (int i = 0; i < length; ++i)
        {
            struEavsBlockDevInfo = new StructEavsBlockDevInfo();
            struEavsBlockDevInfo.readObject(dis);
            listEavsBlockDevInfo.add(struEavsBlockDevInfo);
            eavsBlockDevInfo[i] = struEavsBlockDevInfo;
        }
        // Read last, so it relies on the loop having consumed exactly length × 28 bytes.
        enReadStatus =dis.readInt();

    }

    public void readObject(DataInput dis,int eavsInfoDeviceLen) throws IOException
    {
        eavsSoftwareVersion.readObject(dis);
        // Same arithmetic as the byte-array overload, using the caller's length because a stream
        // has no known size.
        int length = (eavsInfoDeviceLen - StructEavsSoftwareVersion.getSize() - 4) / StructEavsBlockDevInfo.getSize();
        eavsBlockDevInfo = new StructEavsBlockDevInfo[length];
        StructEavsBlockDevInfo struEavsBlockDevInfo = null;
        for (int i = 0; i < length; ++i)
        {
            struEavsBlockDevInfo = new StructEavsBlockDevInfo();
            struEavsBlockDevInfo.readObject(dis);
            listEavsBlockDevInfo.add(struEavsBlockDevInfo);
            eavsBlockDevInfo[i] = struEavsBlockDevInfo;
        }
        enReadStatus =dis.readInt();

    }

    @Override
    public String toString()
    {
        return "{"
                + eavsSoftwareVersion
                + listEavsBlockDevInfo
                + ", enReadStatus = " + enReadStatus
                + "}";
    }

    public static int getSize()
    {
        // Matches the single-block case: 128 + 28 + 4.
        return 160;
    }
}
