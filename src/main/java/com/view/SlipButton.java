package com.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * On/off slide switch. A tap or slide turns it and tells the listener; setSelect only shows a
 * state and tells no one, so a recycled row can be set before its listener is replaced.
 */
public class SlipButton extends View {

    public interface OnChangedListener {
        void OnChanged(View v, boolean checkState);
    }

    private OnChangedListener m_onChangedListener;
    private Paint m_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF m_rect = new RectF();

    public SlipButton(Context context) {
        super(context);
        setClickable(true);
    }

    public SlipButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setSelect(boolean bIsSelect) {
        setSelected(bIsSelect);
        invalidate();
    }

    public boolean isSelect() {
        return isSelected();
    }

    public void setOnChangedListener(OnChangedListener listener) {
        m_onChangedListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        setSelect(!isSelected());
        super.performClick();
        if (m_onChangedListener != null) {
            m_onChangedListener.OnChanged(this, isSelected());
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float fDensity = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (52 * fDensity), widthMeasureSpec),
                resolveSize((int) (28 * fDensity), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Green track with the knob on the right when on, grey with the knob on the left when off.
        float fW = getWidth();
        float fH = getHeight();
        m_paint.setColor(isSelected() ? Color.rgb(0x2e, 0xa0, 0x43) : Color.rgb(0x9e, 0x9e, 0x9e));
        m_rect.set(0, 0, fW, fH);
        canvas.drawRoundRect(m_rect, fH / 2, fH / 2, m_paint);
        m_paint.setColor(Color.WHITE);
        canvas.drawCircle(isSelected() ? fW - fH / 2 : fH / 2, fH / 2, fH / 2 - 3, m_paint);
    }
}
