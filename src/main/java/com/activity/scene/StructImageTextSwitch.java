/*
 * Holds one scene row's display data; only the checked state changes after construction, written
 * by AdapterScene when the switch moves.
 */
package com.activity.scene;

/**
 * One row of AdapterScene: icon, text, switch state and scene type (0 timer, 1 relate, 2 manual).
 */
public class StructImageTextSwitch {

    /**
     * Drawable resource id passed to ImageView.setImageResource.
     */
    private int m_s32ImageRes;
    private String m_strText;
    private boolean m_bIsChecked;
    private int m_s32Type;

    public StructImageTextSwitch(int s32ImageRes, String strText, boolean bIsChecked, int s32Type) {
        m_s32ImageRes = s32ImageRes;
        m_strText = strText;
        m_bIsChecked = bIsChecked;
        m_s32Type = s32Type;
    }

    int getImageRes() {
        return m_s32ImageRes;
    }

    String getText() {
        return m_strText;
    }

    boolean isChecked() {
        return m_bIsChecked;
    }

    /**
     * Package-private like the getters, so only classes in this package read or change a row.
     */
    void setChecked(boolean bIsChecked) {
        m_bIsChecked = bIsChecked;
    }

    int getType() {
        return m_s32Type;
    }
}
