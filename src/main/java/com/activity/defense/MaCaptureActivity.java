package com.activity.defense;

import android.os.Bundle;

import com.telleza.R;

/**
 * Add-device screen. The "+" of the smart main screen opens it with ACTIVITY_CLASS 1.
 */
public class MaCaptureActivity extends MaBaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_panel_plain);
		setBackButton();
		setTitle(R.string.title_ma_capture);
	}
}
