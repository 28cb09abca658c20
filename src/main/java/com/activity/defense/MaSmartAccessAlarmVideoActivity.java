package com.activity.defense;

import android.os.Bundle;
import android.widget.TextView;

import com.telleza.R;

/**
 * Door-access "open door" request, opened by PushUtil.showRequestOpenDoorActivity with IT_DEV_ID
 * (the device id) and IT_DATA_KEY (the identify id). It shows both.
 */
public class MaSmartAccessAlarmVideoActivity extends MaBaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ma_alarm_video);
		setBackButton();
		setTitle(R.string.title_ma_smart_access);

		String strDevId = getIntent().getStringExtra("IT_DEV_ID");
		String strIdentifyId = getIntent().getStringExtra("IT_DATA_KEY");
		((TextView) findViewById(R.id.tv_alarm_info)).setText(strDevId + "\n" + strIdentifyId);
	}
}
