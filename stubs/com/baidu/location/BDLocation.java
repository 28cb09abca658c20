package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's fix (com.baidu.location.BDLocation), which cannot be had.
 * It holds one position from the platform and, when the option asks for it, an address text.
 */
public class BDLocation
{
	private double m_dLatitude;
	private double m_dLongitude;
	private String m_strAddress;

	BDLocation(double dLatitude, double dLongitude, String strAddress)
	{
		m_dLatitude = dLatitude;
		m_dLongitude = dLongitude;
		m_strAddress = strAddress;
	}

	public double getLatitude()
	{
		return m_dLatitude;
	}

	public double getLongitude()
	{
		return m_dLongitude;
	}

	/**
	 * Null unless setIsNeedAddress(true) was set.
	 */
	public String getAddrStr()
	{
		return m_strAddress;
	}
}
