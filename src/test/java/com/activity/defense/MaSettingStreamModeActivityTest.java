/*
 * One test switches the stream type spinner to its other entry, saves it to the host and waits for
 * "Done". It then opens the screen anew, and the spinner must show the saved entry. open waits
 * until the host's GetStreamType answer has arrived before returning.
 */
package com.activity.defense;

import static com.telleza.Await.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;

import com.telleza.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MaSettingStreamModeActivityTest {

	// Opens the screen and waits for the GetStreamType answer
	private MaSettingStreamModeActivity open() {
		final MaSettingStreamModeActivity activity = Robolectric.buildActivity(MaSettingStreamModeActivity.class,
				new Intent().putExtra("IT_DEV_ID", "DEV0001")).setup().get();
		// The right button becomes visible only after the answer, so once it shows, the spinner
		// holds the host's value.
		await(() -> activity.findViewById(R.id.btn_right).getVisibility() == View.VISIBLE);
		return activity;
	}

	@Test
	public void savesTheStreamTypeAndShowsItOnReopening() {
		MaSettingStreamModeActivity activity = open();
		Spinner spinner = (Spinner) activity.findViewById(R.id.spinner);
		// With two entries, 1 - position turns 0 into 1 and 1 into 0.
		int s32Other = 1 - spinner.getSelectedItemPosition();
		spinner.setSelection(s32Other);
		// Idling runs the selection listener before save reads it.
		shadowOf(Looper.getMainLooper()).idle();
		activity.findViewById(R.id.btn_right).performClick();
		await(() -> "Done".equals(ShadowToast.getTextOfLatestToast()));

		// A new screen fetches the type from the host again, so a match proves the host stored it.
		spinner = (Spinner) open().findViewById(R.id.spinner);
		assertEquals(s32Other, spinner.getSelectedItemPosition());
	}
}
