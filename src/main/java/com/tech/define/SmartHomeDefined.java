package com.tech.define;

/**
 * Device type checks of the smart-home (JSON) protocol. The type numbers are those of
 * com.bean.AndroidHostAreaDev.
 */
public class SmartHomeDefined {

	/**
	 * Security devices are the sensors, the remote control (7), the keyboard and the emergency
	 * button: types 1 (door sensor) to 13 (emergency button). 0 (default) and 14 (switch) are not.
	 */
	public static boolean checkIsSecurityDevSt(int s32Type) {
		return s32Type >= 1 && s32Type <= 13;
	}
}
