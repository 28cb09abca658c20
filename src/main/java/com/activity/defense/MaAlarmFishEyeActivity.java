package com.activity.defense;

/**
 * Alarm video screen for fisheye cameras; it shows the alarm as MaAlarmVideoActivity does.
 */
public class MaAlarmFishEyeActivity extends MaAlarmVideoActivity {
}
