/*
 * Draws a numeric picker. The adapter supplies the values, m_s32CurrentItem marks the value shown
 * in the middle band, and m_fScrollY is the part of a drag not yet turned into a whole step.
 * onTouchEvent turns drag distance into steps through setCurrentItem, and onDraw paints the rows
 * around the current one, shifted by that offset. onMeasure sizes the view from the widest value,
 * the label and the number of visible rows, so setters that change the size call requestLayout as
 * well as invalidate.
 */
package com.tech.time;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical scroll wheel. The selected item sits in the middle band with the label beside it, and
 * a vertical drag moves the selection one item per item height.
 */
public class WheelView extends View {
    private NumericWheelAdapter m_adapter;
    private boolean m_bIsCyclic;
    private int     m_s32CurrentItem;
    /**
     * Sets the height in onMeasure; onDraw also paints one extra row beyond each edge, so rows
     * sliding in during a drag are already drawn.
     */
    private int     m_s32VisibleItems = 5;
    private String  m_strLabel;

    private Paint   m_paintItem;
    private Paint   m_paintValue;
    private Paint   m_paintBand;
    private float   m_fLastY;
    /**
     * Stays within one item height of zero during a move and is reset to 0 on release, so the
     * wheel snaps back onto the current row.
     */
    private float   m_fScrollY;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // 20sp converted to pixels for this screen; the row height is twice this value.
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics());
        m_paintItem = new Paint(Paint.ANTI_ALIAS_FLAG);
        m_paintItem.setColor(0xff888888);
        m_paintItem.setTextSize(textSize);
        m_paintItem.setTextAlign(Paint.Align.CENTER);
        // Copied from the item paint so that size and centre alignment match; only the colour and
        // the bold style differ.
        m_paintValue = new Paint(m_paintItem);
        m_paintValue.setColor(0xff000000);
        m_paintValue.setFakeBoldText(true);
        m_paintBand = new Paint();
        m_paintBand.setColor(0xffdde6f0);
    }

    public void setAdapter(NumericWheelAdapter adapter) {
        m_adapter = adapter;
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean bIsCyclic) {
        m_bIsCyclic = bIsCyclic;
        invalidate();
    }

    /**
     * An index outside the items wraps round on a cyclic wheel and is ignored on a plain one.
     */
    public void setCurrentItem(int s32Index) {
        if (null == m_adapter || m_adapter.getItemsCount() <= 0) {
            return;
        }
        int s32Count = m_adapter.getItemsCount();
        if (s32Index < 0 || s32Index >= s32Count) {
            if (!m_bIsCyclic) {
                return;
            }
            // The double modulo brings negative indexes into range: with 10 items, -1 gives (-1 %
            // 10 + 10) % 10 = 9, and 12 gives 2.
            s32Index = (s32Index % s32Count + s32Count) % s32Count;
        }
        m_s32CurrentItem = s32Index;
        invalidate();
    }

    public int getCurrentItem() {
        return m_s32CurrentItem;
    }

    public void setVisibleItems(int s32Count) {
        m_s32VisibleItems = s32Count;
        requestLayout();
        invalidate();
    }

    public void setLabel(String strLabel) {
        m_strLabel = strLabel;
        requestLayout();
        invalidate();
    }

    private int getItemHeight() {
        // Twice the text size, so 60 px text gives 120 px rows.
        return (int) (m_paintItem.getTextSize() * 2);
    }

    private float getLabelWidth() {
        // The label width plus half a text size of gap; 0 when there is no label.
        return null == m_strLabel ? 0 : m_paintValue.measureText(m_strLabel) + m_paintValue.getTextSize() / 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float textWidth = 0;
        if (null != m_adapter) {
            // Every value is measured to find the widest one, so the cost grows with the item
            // count.
            for (int i = 0; i < m_adapter.getItemsCount(); i++) {
                textWidth = Math.max(textWidth, m_paintValue.measureText(m_adapter.getItem(i)));
            }
        }
        // Adds one text size of margin on each side of the widest value.
        int width = (int) (textWidth + getLabelWidth() + m_paintValue.getTextSize() * 2) + getPaddingLeft() + getPaddingRight();
        int height = getItemHeight() * m_s32VisibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int itemHeight = getItemHeight();
        float centerY = getHeight() / 2f;
        // The centre of the area to the left of the label, so values and label sit centred
        // together.
        float centerX = (getWidth() - getLabelWidth()) / 2f;
        canvas.drawRect(0, centerY - itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, m_paintBand);
        if (null == m_adapter || m_adapter.getItemsCount() <= 0) {
            return;
        }

        int s32Count = m_adapter.getItemsCount();
        // Baseline offset that centres a line of text on a given y
        float baseline = -(m_paintItem.descent() + m_paintItem.ascent()) / 2;
        // With 5 visible rows this gives 3, so rows -3 to 3 are drawn.
        int s32Half = m_s32VisibleItems / 2 + 1;
        for (int i = -s32Half; i <= s32Half; i++) {
            int s32Index = m_s32CurrentItem + i;
            if (s32Index < 0 || s32Index >= s32Count) {
                if (!m_bIsCyclic) {
                    continue;
                }
                s32Index = (s32Index % s32Count + s32Count) % s32Count;
            }
            // Row i sits i row heights from the centre, shifted by the drag offset and adjusted to
            // the baseline.
            float y = centerY + i * itemHeight + m_fScrollY + baseline;
            canvas.drawText(m_adapter.getItem(s32Index), centerX, y, i == 0 ? m_paintValue : m_paintItem);
        }

        if (null != m_strLabel) {
            // Puts the label just right of the current value: half the value's width from the
            // centre plus a quarter text size.
            float labelX = centerX + m_paintValue.measureText(m_adapter.getItem(m_s32CurrentItem)) / 2 + m_paintValue.getTextSize() / 4;
            Paint.Align align = m_paintValue.getTextAlign();
            // The paint is switched to left alignment so the label starts at labelX, then set back
            // because the same paint draws the centred values.
            m_paintValue.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(m_strLabel, labelX, centerY + baseline, m_paintValue);
            m_paintValue.setTextAlign(align);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (null == m_adapter || m_adapter.getItemsCount() <= 0) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                m_fLastY = event.getY();
                if (null != getParent()) {
                    // Stops a scrolling parent from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                m_fScrollY += event.getY() - m_fLastY;
                m_fLastY = event.getY();
                // Dragging down by one item height brings the previous item to the middle.
                int s32Steps = (int) (m_fScrollY / getItemHeight());
                if (s32Steps != 0) {
                    // With 120 px rows, a 250 px downward drag gives 2 steps: the index drops by 2
                    // and 240 px is removed, leaving 10 px.
                    int s32Index = m_s32CurrentItem - s32Steps;
                    if (!m_bIsCyclic) {
                        // A plain wheel is clamped at the ends, because setCurrentItem ignores
                        // indexes out of range and would otherwise not move to the first or last
                        // item.
                        s32Index = Math.max(0, Math.min(m_adapter.getItemsCount() - 1, s32Index));
                    }
                    setCurrentItem(s32Index);
                    // This is subtracted even when the index is clamped at an end, so the offset
                    // never grows past one row height.
                    m_fScrollY -= s32Steps * getItemHeight();
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                m_fScrollY = 0;
                invalidate();
                break;
        }
        // Every event is consumed, so the move and up events of the gesture keep arriving here.
        return true;
    }
}
