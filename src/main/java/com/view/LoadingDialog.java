/*
 * Untitled dialog in BaseDialogStyle whose only content is a ProgressBar; outside touches don't
 * dismiss it, while the back key still cancels it by default.
 */
package com.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

import com.telleza.R;

/**
 * Modal wait spinner shown while a request runs.
 */
public class LoadingDialog extends Dialog
{
	public LoadingDialog(Context context)
	{
		super(context, R.style.BaseDialogStyle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(new ProgressBar(context));
		setCanceledOnTouchOutside(false);
	}
}
