/*
 * Measures this LinearLayout with its height fixed at 5/11 of the width offered, rounded down,
 * e.g. a width of 440 px gives a height of exactly 200 px.
 */
package com.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * LinearLayout whose height follows its width at 11:5.
 */
public class ElevenFiveLinearLayout extends LinearLayout
{
	public ElevenFiveLinearLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int s32Width = View.MeasureSpec.getSize(widthMeasureSpec);
		super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(s32Width * 5 / 11, View.MeasureSpec.EXACTLY));
	}
}
