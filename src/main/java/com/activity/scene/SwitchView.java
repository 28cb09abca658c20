package com.activity.scene;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/*************************************************
Description:  一个开关窗口类
*************************************************/
public class SwitchView extends View {
    /**
     * Sizes are in raw canvas pixels, not scaled by screen density.
     */
    int   ITEM_SIZE = 60;
    int   ITEM_SPACE = 20;
    int   m_s32Count = 3;
    int   m_s32Status = 0x00;
    String m_strId = "";

    RectF m_firstRectF;
    Paint m_paint;

    boolean m_bIsCtrl = true;
    OnSwitchListener m_onSwitchListener;

    public SwitchView(Context context) {
        super(context);

        init();
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public SwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    public interface OnSwitchListener {
        void onSwitch(int status);
    }

    public void setOnSwitchListener(OnSwitchListener onSwitchListener) {
        m_onSwitchListener = onSwitchListener;
    }

    void init() {
        m_paint = new Paint();
        m_paint.setColor(0xffff0000);
        m_paint.setStyle(Paint.Style.FILL);
        m_paint.setStrokeWidth(3);
    }

    /**
     * Bit i of status fills square i, and a clear bit draws an outline. For example, count 3 and
     * status 0x05 fill squares 0 and 2. Callers must call this to change what is shown, because
     * touches do not change status.
     */
    public void setData(int count, int status) {
        m_s32Count = count;
        m_s32Status = status;
        invalidate();
    }

    public void setDev(String strId) {
        m_strId = strId;
    }

    public String getDev() {
        return m_strId;
    }

    public void setCtrlEnable(boolean bIsCtrl) {
        m_bIsCtrl = bIsCtrl;
    }

    public int getCount() {
        return m_s32Count;
    }

    public int getStatus() {
        return m_s32Status;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int s32Width = 0;

        if (m_s32Count > 0) {
            // Width of the first row (at most four squares), used to centre the rows. For example,
            // 3 squares give 3*60 + 2*20 = 220.
            s32Width = Math.min(m_s32Count, 4) * ITEM_SIZE +  (Math.min(m_s32Count, 4) - 1) * ITEM_SPACE;
        }

        for (int i = 0; i < m_s32Count; i++) {
            if (((m_s32Status >> i) & 0x01) > 0) {
                m_paint.setStyle(Paint.Style.FILL);
            } else {
                m_paint.setStyle(Paint.Style.STROKE);
            }

            // Squares are placed four per row, and each is offset by half a gap inside its
            // 80-pixel cell.
            int left    = (ITEM_SIZE + ITEM_SPACE) * (i % 4) + ITEM_SPACE / 2 + getWidth() / 2 - s32Width / 2;
            int top     = (ITEM_SIZE + ITEM_SPACE) * (i / 4) + ITEM_SPACE / 2 + getHeight() / 2 - (ITEM_SIZE + ITEM_SPACE) / 2;

            RectF rectF = new RectF(left, top, left + ITEM_SIZE, top + ITEM_SIZE);

            if (i == 0) {
                // The first square's rectangle is kept for touch hit-testing. It stays null until
                // a draw with at least one square.
                m_firstRectF = rectF;
            }

            canvas.drawRoundRect(rectF, 0, 0, m_paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With control off, View's own touch handling runs and the listener is not notified.
        // With control on (the default), every event is consumed.
        if (!m_bIsCtrl) {
            return super.onTouchEvent(event);
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            float x = event.getX();
            float y = event.getY();

            // nothing has been drawn yet when there are no items
            if ((m_firstRectF != null) && (y < m_firstRectF.bottom) && (y > m_firstRectF.top)) {
                float left = m_firstRectF.left;
                // Only taps in the first row's height and between the first square's left edge and
                // the last square's right edge count.
                float right = m_firstRectF.right + (ITEM_SIZE + ITEM_SPACE) * (m_s32Count - 1);

                if ((x > left) && (x < right)) {
                    // Scans from the right, and a tap in a gap counts for the square on its left.
                    // With count 3 and left edge L, x = L+100 reports 1 and x = L+70 reports 0.
                    // i = 0 never matches (x < right); with one square its else branch reports 0.
                    for (int i = 0; i < m_s32Count; i++) {
                        if (x > (right - ITEM_SIZE * i - ITEM_SPACE * (i - 1))) {
                            if (null != m_onSwitchListener) {
                                m_onSwitchListener.onSwitch(m_s32Count - i);
                            }

                            break;
                        } else {
                            if (i == m_s32Count - 1) {
                                if (null != m_onSwitchListener) {
                                    m_onSwitchListener.onSwitch(0);
                                }
                            }
                        }
                    }
                }
            }
        }

        return true;
    }
}
