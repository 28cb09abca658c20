/*
 * One test checks that the enable switch is stored: after it is clicked on a screen for "D1", a
 * freshly opened screen for the same id starts selected.
 */
package com.activity.defense;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.telleza.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MaSettingVideoAdapterActivityTest {

	private MaSettingVideoAdapterActivity open() {
		return Robolectric.buildActivity(MaSettingVideoAdapterActivity.class, new Intent().putExtra("IT_DEV_ID", "D1")).setup().get();
	}

	@Test
	public void switchIsKeptPerDevice() {
		MaSettingVideoAdapterActivity activity = open();
		// The switch starts unselected, so a selected switch later can only come from the click.
		assertFalse(activity.findViewById(R.id.sbtn_enable).isSelected());
		activity.findViewById(R.id.sbtn_enable).performClick();
		assertTrue(open().findViewById(R.id.sbtn_enable).isSelected());
	}
}
