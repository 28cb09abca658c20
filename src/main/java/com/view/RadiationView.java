package com.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * View behind the one-key alarm control of the smart main screen. The screen only looks it up.
 */
public class RadiationView extends View
{
	public RadiationView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
}
