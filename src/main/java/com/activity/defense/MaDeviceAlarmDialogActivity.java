package com.activity.defense;

import com.telleza.R;

/**
 * Alarm dialog, opened by PushUtil.showAlarmDialog with IT_ACTION, IT_ALARM_INFO and, for XML
 * alarms, IT_HMDATA. It shows the alarm those extras hold, as MaAlarmVideoActivity does.
 */
public class MaDeviceAlarmDialogActivity extends MaAlarmVideoActivity {
	@Override
	protected int getTitleId() {
		return R.string.title_ma_device_alarm;
	}
}
