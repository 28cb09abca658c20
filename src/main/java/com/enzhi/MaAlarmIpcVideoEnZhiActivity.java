package com.enzhi;

import com.activity.defense.MaAlarmVideoActivity;

/**
 * Alarm video screen for EnZhi cameras; it shows the alarm as MaAlarmVideoActivity does.
 */
public class MaAlarmIpcVideoEnZhiActivity extends MaAlarmVideoActivity {
}
