/*
 * Wraps one list row that is either a type heading or a device, carrying the device, a raw
 * key-value map, an area number and a per-key selection bitmask.
 */
package com.tech.struct;

import java.util.HashMap;

public class StructDeviceClassify
{

	public final static int TYPE_ITEM = 0; //类型
	public final static int DEV_ITEM  = 1; //设备

	private int             type;           //行项目的类型 参考:TYPE_ITEM DEV_ITEM
	private StructDevice    deviceInfo;     //设备信息
	private HashMap<String, Object> hmDevInfo;
    /**
     * Bit n is 1 when key n is selected; it is set with setMultiPointBit(n) and cleared with
     * clearMultiPointBit(n).
     */
    private int             multiPointSel;  //按键选中标志位，每一位对应一个按键
    private int 			areaIndexNum;	//区域号



    public int getMultiPointSel()
    {
        return multiPointSel;
    }

    public void setMultiPointBit(int bit)
    {
        // Java masks an int shift count to its low five bits, so bit 32 acts like bit 0; for
        // example, selecting bits 0 and 2 gives 5.
        multiPointSel |= 1<<bit;
    }

    public void clearMultiPointBit(int bit)
    {
        multiPointSel &= ~(1<<bit);
    }

    public boolean isMultiPointIsBitSet(int bit)
    {
        // Comparing against the mask itself also works for bit 31, where 1<<31 is negative.
        if((multiPointSel & (1<<bit)) == (1<<bit))
        {
            return true;
        }

        return false;
    }

    public int getType()
    {
        return type;
    }

    public void setType(int type)
    {
        this.type = type;
    }



    public StructDevice getDeviceInfo()
    {
        return deviceInfo;
    }

    public void setDeviceInfo(StructDevice deviceInfo)
    {
        this.deviceInfo = deviceInfo;
    }

    public int getAreaIndexNum()
	{
		return areaIndexNum;
	}

	public void setAreaIndexNum(int areaIndexNum)
	{
		this.areaIndexNum = areaIndexNum;
	}

	public void setDevMap(HashMap<String, Object> hmDevInfo)
	{
		this.hmDevInfo = hmDevInfo;
	}

	public HashMap<String, Object> getDevMap()
	{
		return hmDevInfo;
	}

}
