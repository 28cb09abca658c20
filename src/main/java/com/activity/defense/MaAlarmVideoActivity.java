/*
 * Builds one text block from the intent's alarm info and shows it under a title that each subclass
 * picks by overriding getTitleId.
 */
package com.activity.defense;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.telleza.R;
import com.tech.struct.StructAlarmInfo;
import com.util.PushUtil;

/**
 * Alarm video screen, opened by PushUtil.showAlarmVideoActivity with IT_ACTION, IT_ALARM_INFO and,
 * for XML alarms, IT_HMDATA. It shows the alarm those extras hold.
 */
public class MaAlarmVideoActivity extends MaBaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ma_alarm_video);
		setBackButton();
		// getTitleId is called here, so an override such as the one in MaDeviceAlarmDialogActivity
		// changes only the title and keeps this layout and text.
		setTitle(getTitleId());

		StructAlarmInfo alarmInfo = PushUtil.getAlarmInfo(getIntent());
		// 设备名、防区名、报警事件、报警时间，每项一行，空项不显示
		StringBuilder sbInfo = new StringBuilder();
		String[] strArrayLine = { alarmInfo.getAlarmDevAlias(), alarmInfo.getAlarmSubDevAlias(),
				alarmInfo.getAlarmCodeName(), alarmInfo.getAlarmTime() };
		for (String strLine : strArrayLine) {
			if (!TextUtils.isEmpty(strLine)) {
				// The newline goes before each kept field except the first, so an alias and a time
				// alone give "alias\ntime" with no leading or trailing newline.
				sbInfo.append(sbInfo.length() > 0 ? "\n" : "").append(strLine);
			}
		}
		((TextView) findViewById(R.id.tv_alarm_info)).setText(sbInfo.toString());
	}

	protected int getTitleId() {
		return R.string.title_ma_alarm_video;
	}
}
