/*
 * Composite time picker that inflates a layout holding an hour wheel and a minute wheel, sets both
 * up as cyclic numeric wheels starting at the current clock time, and exposes setters for their
 * position, visible row count and labels. All three constructors route through initData, so the
 * wheels exist before any public method runs. getTime reads the wheels themselves, not the cached
 * fields, so it returns whatever the user has scrolled to.
 */
package com.activity.scene;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.telleza.R;
import com.tech.time.NumericWheelAdapter;
import com.tech.time.WheelView;

import java.util.Calendar;

public class WheelTimeView extends LinearLayout
{    
	private Context            m_context;
    private WheelView          m_wvHour;
    private WheelView          m_wvMin;
    
    /**
     * Hold the value set at construction or by the setters below; nothing updates them when the
     * user scrolls a wheel.
     */
    private int                m_s32CurrentHour   = 0;
    private int                m_s32CurrentMinute = 0;
    
	public WheelTimeView(Context context)
    {
        super(context);
        initData(context);
    }

    public WheelTimeView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initData(context);
    }

    public WheelTimeView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initData(context);
    }
    
    private void initData(Context context)
    {
    	m_context = context;
    	
    	// Inflated with no parent and then attached through addView at the end, so the inflated
    	// root becomes a single child of this LinearLayout.
    	View view = LayoutInflater.from(m_context).inflate(R.layout.view_hour_min, null);
    	
    	m_wvHour = view.findViewById(R.id.wv_hour);
    	m_wvMin  = view.findViewById(R.id.wv_min);
    	
    	Calendar calendar = Calendar.getInstance();
    	m_s32CurrentHour  = calendar.get(Calendar.HOUR_OF_DAY);
    	m_s32CurrentMinute= calendar.get(Calendar.MINUTE);
    	if (null != m_wvHour)
    	{
    		// Because the wheel is built from 0 to 23, the hour value is passed straight in as the
    		// item index; the minute wheel does the same with 0 to 59.
    		m_wvHour.setAdapter(new NumericWheelAdapter(0, 23));
    		m_wvHour.setCyclic(true);
    		m_wvHour.setCurrentItem(m_s32CurrentHour);
    	}
    	
    	if (null != m_wvMin)
    	{
    		m_wvMin.setAdapter(new NumericWheelAdapter(0, 59));
    		m_wvMin.setCyclic(true);
    		m_wvMin.setCurrentItem(m_s32CurrentMinute);
    	}
    	
    	addView(view, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }
    
    public void setCurrentHour(int s32Hour)
    {
    	// Out-of-range values are ignored and leave both the wheel and the cached field unchanged,
    	// e.g. 24 is rejected while 23 is accepted.
    	if (s32Hour < 0 || s32Hour >= 24)
    		return;
    	
    	m_s32CurrentHour = s32Hour;
    	m_wvHour.setCurrentItem(s32Hour);
    }
    
    public void setCurrentMinute(int s32Minute)
    {
    	if (s32Minute < 0 || s32Minute >= 60)
    		return;
    	
    	m_s32CurrentMinute = s32Minute;
    	m_wvMin.setCurrentItem(s32Minute);
    }
    
    public void setVisibleItems(int items)
    {
    	if (null != m_wvHour)
    		m_wvHour.setVisibleItems(items);
    	
    	if (null != m_wvMin)
    		m_wvMin.setVisibleItems(items);
    }
    
    public void setTimeLabel(String hourLabel, String minLabel, String secondLabel)
    {
    	if (null != m_wvHour)
    		m_wvHour.setLabel(hourLabel);
    	
    	if (null != m_wvMin)
    		m_wvMin.setLabel(minLabel);
    }
    
    public String getTime()
    {
    	// Both values are zero-padded, e.g. hour 7 and minute 5 give "07:05".
    	return String.format("%02d:%02d", m_wvHour.getCurrentItem(), m_wvMin.getCurrentItem());
    }
}
