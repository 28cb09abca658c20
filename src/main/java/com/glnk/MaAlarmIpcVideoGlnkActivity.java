package com.glnk;

import com.activity.defense.MaAlarmVideoActivity;

/**
 * Alarm video screen for Glnk cameras; it shows the alarm as MaAlarmVideoActivity does.
 */
public class MaAlarmIpcVideoGlnkActivity extends MaAlarmVideoActivity {
}
