package com.tech.struct;

/**
 * What goes with an uploaded alarm video: the account, the alarm number and the alarm database
 * server it belongs to.
 */
public class StructTransAlarmVideo {

    private String m_strAccount;
    private String m_strAlarmNumber;
    private String m_strDbIp;
    private int m_s32DbPort;

    public String getAccount() {
        return m_strAccount;
    }

    public void setAccount(String strAccount) {
        m_strAccount = strAccount;
    }

    public String getAlarmNumber() {
        return m_strAlarmNumber;
    }

    public void setAlarmNumber(String strAlarmNumber) {
        m_strAlarmNumber = strAlarmNumber;
    }

    public String getDbIp() {
        return m_strDbIp;
    }

    public void setDbIp(String strDbIp) {
        m_strDbIp = strDbIp;
    }

    public int getDbPort() {
        return m_s32DbPort;
    }

    public void setDbPort(int s32DbPort) {
        m_s32DbPort = s32DbPort;
    }
}
