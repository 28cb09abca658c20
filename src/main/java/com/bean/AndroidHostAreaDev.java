/*
 * Defines integer codes 0 through 14 for device types, and a mutable record of one device's state
 * whose public fields are read and written directly, with no accessors.
 */
package com.bean;

public class AndroidHostAreaDev {
	// Device Types
	public static final int DEV_DEFAULT = 0;
	public static final int DEV_DOOR_SENSOR = 1;
	public static final int DEV_PROBE = 2;
	public static final int DEV_SMOKE_SENSOR = 3;
	public static final int DEV_GAS_SENSOR = 4;
	public static final int DEV_CO_SENSOR = 5;
	public static final int DEV_TEMP = 6;
	public static final int DEV_REMOTE_CTL = 7;
	public static final int DEV_WARTER_SENSOR = 8;
	public static final int DEV_GLASS_BREAK = 9;
	public static final int DEV_WLS_WARMING = 10;
	public static final int DEV_KEY_BOARD = 11;
	public static final int DEV_VIBRATION = 12;
	public static final int DEV_EMERGENCY_BUTTOM = 13;
	public static final int DEV_SWITCH = 14;

	// Device Info
	public String name;
	/**
	 * Meant to hold one of the DEV_ codes above, but nothing here enforces that, so any int can be
	 * stored; a new instance starts at 0, which equals DEV_DEFAULT.
	 */
	public int type;
	public int subtype;
	public int subid;
	public int switchtype;
	public int area;
	public int status;
	public String id;
	public boolean en;
	public int substatus;
	public int battery;
	public int signal;
	public int arg;
	public int ch;		// 关联通道 (C)
}
