package com.bean;

/**
 * One security area of a host: name N, number A, status S (1 disarm, 2 home, 3 arm) and type T.
 */
public class AndroidHostAreaInfo {
	private String m_strName;
	private int m_s32Num;
	private int m_s32Status;
	private int m_s32Type;

	public String getName() {
		return m_strName;
	}

	public void setName(String strName) {
		m_strName = strName;
	}

	public int getNum() {
		return m_s32Num;
	}

	public void setNum(int s32Num) {
		m_s32Num = s32Num;
	}

	public int getStatus() {
		return m_s32Status;
	}

	public void setStatus(int s32Status) {
		m_s32Status = s32Status;
	}

	public int getType() {
		return m_s32Type;
	}

	public void setType(int s32Type) {
		m_s32Type = s32Type;
	}
}
