package com.activity.defense;

import android.os.Bundle;

import com.telleza.R;

/**
 * Main screen for user types other than 5 and 9.
 */
public class MaMainActivity extends MaBaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ma_main);
		setTitle(R.string.title_ma_main);
	}
}
