package com.activity.defense;

import android.os.Bundle;
import android.widget.TextView;

import com.telleza.R;

/**
 * Add screen of a peripheral, opened from MaPeripheralDevJsonActivity with the host id
 * (IT_DEV_ID) and its areas (IT_DATA_KEY). It shows the host it adds to; back closes it with no
 * result, so the list is not reloaded.
 */
public class MaAddPeripheralDevJsonActivity extends MaBaseActivity {
	private String m_strDevId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ma_peripheral_dev_plain);
		setBackButton();
		setTitle(R.string.title_add_device);

		m_strDevId = getIntent().getStringExtra("IT_DEV_ID");
		((TextView) findViewById(R.id.tv_dev_id)).setText(m_strDevId);
	}
}
