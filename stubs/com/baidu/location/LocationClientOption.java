package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's options (com.baidu.location.LocationClientOption), which
 * cannot be had. Only the options that change what LocationClient reports are kept: GPS on/off
 * and whether an address is wanted. The others have no meaning for the platform's last known
 * position and are accepted as they are.
 */
public class LocationClientOption
{
	public enum LocationMode
	{
		Hight_Accuracy
	}

	boolean m_bIsOpenGps;
	boolean m_bIsNeedAddress;

	public void setLocationMode(LocationMode mode)
	{
	}

	/**
	 * Positions are reported in the platform's own coordinates whatever type is asked for.
	 */
	public void setCoorType(String strCoorType)
	{
	}

	/**
	 * Every fix is asked for with requestLocation, so the span is not used.
	 */
	public void setScanSpan(int s32ScanSpan)
	{
	}

	public void setIsNeedAddress(boolean bIsNeedAddress)
	{
		m_bIsNeedAddress = bIsNeedAddress;
	}

	public void setOpenGps(boolean bIsOpenGps)
	{
		m_bIsOpenGps = bIsOpenGps;
	}

	public void setLocationNotify(boolean bIsNotify)
	{
	}

	public void setIsNeedLocationDescribe(boolean bIsNeed)
	{
	}

	public void setIsNeedLocationPoiList(boolean bIsNeed)
	{
	}

	public void setIgnoreKillProcess(boolean bIsIgnore)
	{
	}

	public void SetIgnoreCacheException(boolean bIsIgnore)
	{
	}

	public void setEnableSimulateGps(boolean bIsEnable)
	{
	}
}
