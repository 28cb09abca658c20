package com.tech.time;

/**
 * Wheel items are the numbers min..max, so item index i shows min + i.
 */
public class NumericWheelAdapter {
    private int m_s32MinValue;
    private int m_s32MaxValue;

    public NumericWheelAdapter(int s32MinValue, int s32MaxValue) {
        m_s32MinValue = s32MinValue;
        m_s32MaxValue = s32MaxValue;
    }

    public int getItemsCount() {
        return m_s32MaxValue - m_s32MinValue + 1;
    }

    public String getItem(int s32Index) {
        return String.valueOf(m_s32MinValue + s32Index);
    }
}
