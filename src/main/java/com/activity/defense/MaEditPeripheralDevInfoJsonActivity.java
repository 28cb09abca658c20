package com.activity.defense;

import android.os.Bundle;
import android.widget.TextView;

import com.telleza.R;

/**
 * Advanced info screen of one peripheral, opened from MaPeripheralDevJsonActivity with the host id
 * (IT_DEV_ID) and the peripheral id (WlId). It shows both ids.
 */
public class MaEditPeripheralDevInfoJsonActivity extends MaBaseActivity {
	private String m_strDevId;
	private String m_strWlId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ma_peripheral_dev_plain);
		setBackButton();
		setTitle(R.string.device_peripheral_info);

		m_strDevId = getIntent().getStringExtra("IT_DEV_ID");
		m_strWlId = getIntent().getStringExtra("WlId");
		((TextView) findViewById(R.id.tv_dev_id)).setText(m_strWlId + " / " + m_strDevId);
	}
}
