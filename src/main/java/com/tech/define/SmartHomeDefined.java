package com.tech.define;

import com.bean.AndroidHostAreaDev;

/**
 * Device type checks of the smart-home (JSON) protocol, on the types of AndroidHostAreaDev.
 */
public class SmartHomeDefined {

	/**
	 * Security devices are the sensors, the remote control (7), the keyboard and the emergency
	 * button: types 1 (door sensor) to 13 (emergency button). 0 (default) and 14 (switch) are not.
	 */
	public static boolean checkIsSecurityDevSt(int s32Type) {
		return s32Type >= AndroidHostAreaDev.DEV_DOOR_SENSOR && s32Type <= AndroidHostAreaDev.DEV_EMERGENCY_BUTTOM;
	}
}
