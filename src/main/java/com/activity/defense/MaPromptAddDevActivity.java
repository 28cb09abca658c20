package com.activity.defense;

import android.os.Bundle;

import com.telleza.R;

/**
 * Prompt to add a first device, opened by the smart main screen for user type 9 without devices.
 */
public class MaPromptAddDevActivity extends MaBaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_panel_plain);
		setBackButton();
		setTitle(R.string.title_ma_prompt_add_dev);
	}
}
