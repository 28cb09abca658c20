/*
 * Builds a title-less dialog in BaseDialogStyle whose only content is a text view with the talking
 * string at text size 20, padded by 24 dp on each side, which is 48 px at density 2.
 */
package com.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.telleza.R;

/**
 * "Talking" overlay shown while the talk area is held.
 */
public class TalkBackDialog extends Dialog
{
	public TalkBackDialog(Context context)
	{
		super(context, R.style.BaseDialogStyle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		TextView tvTalking = new TextView(context);
		tvTalking.setText(R.string.talkback_talking);
		tvTalking.setTextSize(20);
		int s32Padding = (int) (24 * context.getResources().getDisplayMetrics().density);
		tvTalking.setPadding(s32Padding, s32Padding, s32Padding, s32Padding);
		setContentView(tvTalking);
	}
}
