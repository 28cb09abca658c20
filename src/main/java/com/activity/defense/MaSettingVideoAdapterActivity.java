/*
 * Toggles a per-device video adapter preference stored locally through SharedPreferencesUtil and
 * keyed by the IT_DEV_ID extra; no device request is sent.
 */
package com.activity.defense;

import android.os.Bundle;
import android.view.View;

import com.telleza.R;
import com.tech.util.ToastUtil;
import com.util.SharedPreferencesUtil;
import com.view.SlipButton;

public class MaSettingVideoAdapterActivity extends MaBaseActivity{

	private String m_strDevId;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ma_setting_video_adapter);
		setBackButton();
		setTitle(R.string.setting_video_adapter);
		
		m_strDevId = getIntent().getStringExtra("IT_DEV_ID");
		
		SlipButton sbtn = (SlipButton)findViewById(R.id.sbtn_enable);
		sbtn.setSelect(SharedPreferencesUtil.getVideoAdapter(m_strDevId));
		sbtn.setOnChangedListener(new SlipButton.OnChangedListener() {
			
			@Override
			public void OnChanged(View view, boolean isSelect) {
				// Saved on every change, followed by a success toast; there is no failure path.
				SharedPreferencesUtil.saveVideoAdapter(m_strDevId, isSelect);
				ToastUtil.showTips(R.string.all_ctrl_success);
			}
		});
	}
	
}
