/*
 * Checks the switch chooser screen. Started with a device id and a long type, its list's first row
 * is titled "Wireless switch". Tapping rows 0 and 1 opens the smart switch and smart PGM screens,
 * and the second still carries the same id and type.
 */
package com.activity.panel.greece;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.activity.panel.SettingSmartPgmActivity;
import com.activity.panel.SettingSmartSwitchActivity;
import com.telleza.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingSwitchActivityTest {

    @Test
    public void switchChooserOpensSwitchAndPgmScreensWithSameIdAndType() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingSwitchActivity.class);
        intent.putExtra("IT_DEV_ID", "A1B2");
        intent.putExtra("IT_DEV_TYPE", 5L);
        Activity activity = Robolectric.buildActivity(SettingSwitchActivity.class, intent).setup().get();
        ListView lv = activity.findViewById(R.id.lv_setting_system);
        // getView builds row 0 outside the list, so its title can be read without layout.
        assertEquals("Wireless switch", ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_title)).getText().toString());

        // The grid test's static tap takes the started intent off the record, so the second tap
        // reads only its own launch.
        Intent started = SettingMainGridViewActivityTest.tap(lv, 0);
        assertEquals(SettingSmartSwitchActivity.class.getName(), started.getComponent().getClassName());
        started = SettingMainGridViewActivityTest.tap(lv, 1);
        assertEquals(SettingSmartPgmActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("A1B2", started.getStringExtra("IT_DEV_ID"));
        // Type 5 passes through unchanged as a long extra.
        assertEquals(5L, started.getLongExtra("IT_DEV_TYPE", 0));
    }
}
