package com.activity.defense;

import android.os.Bundle;
import android.widget.TextView;

import com.telleza.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Face-recognition push, opened by PushService with IT_DEV_ID (the device id) and IT_DATA_KEY (an
 * ArrayList of HashMap<String, String>, one per face record). It shows the device and each record.
 */
public class MaFaceDialogActivity extends MaBaseActivity {
	@Override
	@SuppressWarnings("unchecked")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ma_alarm_video);
		setBackButton();
		setTitle(R.string.title_ma_face);

		StringBuilder sbInfo = new StringBuilder(getIntent().getStringExtra("IT_DEV_ID"));
		ArrayList<HashMap<String, String>> listFace =
				(ArrayList<HashMap<String, String>>) getIntent().getSerializableExtra("IT_DATA_KEY");
		if (null != listFace) {
			for (HashMap<String, String> hmFace : listFace) {
				sbInfo.append("\n").append(hmFace);
			}
		}
		((TextView) findViewById(R.id.tv_alarm_info)).setText(sbInfo.toString());
	}
}
