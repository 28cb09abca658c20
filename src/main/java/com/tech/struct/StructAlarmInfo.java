/*
 * Holds one alarm record as plain fields with matching getters and setters; nothing here parses or
 * serializes, so whoever builds the record decides what each field holds. The fields are public,
 * so direct assignment and the setters have the same effect.
 */
package com.tech.struct;

public class StructAlarmInfo {

	public int relateCh;
	public String alarmDevId;
	public String alarmDevAlias;
	public String alarmTime;
	public String alarmCodeName;
	public String relateIpcId;
	public String alarmSubDevAlias;

	/**
	 * Starts at -1 while relateCh starts at 0, and keeps -1 until a setter or direct assignment
	 * stores something else.
	 */
	public int zoneNum = -1;


	public String getAlarmDevId() {
		return alarmDevId;
	}

	public void setAlarmDevId(String alarmDevId) {
		this.alarmDevId = alarmDevId;
	}

	public String getAlarmDevAlias() {
		return alarmDevAlias;
	}

	public void setAlarmDevAlias(String alarmDevAlias) {
		this.alarmDevAlias = alarmDevAlias;
	}

	public String getAlarmCodeName() {
		return alarmCodeName;
	}

	public void setAlarmCodeName(String alarmCodeName) {
		this.alarmCodeName = alarmCodeName;
	}

	public String getAlarmTime() {
		return alarmTime;
	}

	public void setAlarmTime(String alarmTime) {
		this.alarmTime = alarmTime;
	}

	public String getRelateIpcId() {
		return relateIpcId;
	}

	public void setRelateIpcId(String relateIpcId) {
		this.relateIpcId = relateIpcId;
	}

	public int getRelateCh() {
		return relateCh;
	}

	public void setRelateCh(int relateCh) {
		this.relateCh = relateCh;
	}

	public String getAlarmSubDevAlias() {
		return alarmSubDevAlias;
	}

	public void setAlarmSubDevAlias(String alarmSubDevAlias) {
		this.alarmSubDevAlias = alarmSubDevAlias;
	}

	public int getZoneNum() {
		return zoneNum;
	}

	public void setZoneNum(int zoneNum) {
		this.zoneNum = zoneNum;
	}
}
