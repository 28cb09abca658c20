/*
 * Carries one XML request while it waits to be sent: the second and third labels, the
 * label-to-value map and the string-array id that orders the labels. These match the inputs that
 * XmlDevice.setSimplePara takes.
 */
package com.tech.struct;

import java.util.HashMap;

/**
 * One queued XML request: its labels, values, label order (string-array id) and the tap tag it
 * is sent with.
 */
public class StructTask {

    private int m_s32Cmd;
    private String m_strSecondLabel;
    private String m_strThirdLabel;
    /**
     * The setter stores the map reference, not a copy, so any later change the caller makes to
     * that map shows up here.
     */
    private HashMap<String, String> m_mapLabel;
    private int m_s32ResId;     // 标签顺序 R.array
    /**
     * Holds the tag that goes with the request when it is sent; the value is stored and returned
     * unchanged.
     */
    private int m_s32TapDef;    // reqTap 的标志

    public void setCmd(int s32Cmd) {
        m_s32Cmd = s32Cmd;
    }

    public String getSecondLabel() {
        return m_strSecondLabel;
    }

    public void setSecondLabel(String strSecondLabel) {
        m_strSecondLabel = strSecondLabel;
    }

    public String getThirdLabel() {
        return m_strThirdLabel;
    }

    public void setThirdLabel(String strThirdLabel) {
        m_strThirdLabel = strThirdLabel;
    }

    public HashMap<String, String> getMapLabel() {
        return m_mapLabel;
    }

    public void setMapLabel(HashMap<String, String> mapLabel) {
        m_mapLabel = mapLabel;
    }

    public int getResId() {
        return m_s32ResId;
    }

    public void setResId(int s32ResId) {
        m_s32ResId = s32ResId;
    }

    public int getTapDef() {
        return m_s32TapDef;
    }

    public void setTapDef(int s32TapDef) {
        m_s32TapDef = s32TapDef;
    }
}
