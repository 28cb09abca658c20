package com.activity.panel;

import android.os.Bundle;

import com.activity.defense.MaBaseActivity;
import com.telleza.R;

/**
 * Wireless switch settings of one panel; opened with IT_DEV_ID and IT_DEV_TYPE.
 */
public class SettingSmartSwitchActivity extends MaBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_panel_plain);
        setTitle(R.string.wireless_switch);
        setBackButton();
    }
}
