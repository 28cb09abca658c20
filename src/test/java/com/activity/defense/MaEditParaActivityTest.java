/*
 * Robolectric tests of the parameter editor, opened with a title and a typed value PARA such as
 * STR,16|Office, with the header before the bar and the value after it. Saving returns RESULT_OK
 * with PARA keeping the header it came with, and PARA_SAVE with the length rewritten for the new
 * value: Office2 gives STR,16|Office2 and STR,7|Office2. Text over the byte limit, or a number
 * outside the S32 bounds, is refused with a toast and the screen stays open. With no PARA the
 * result has no extras.
 */
package com.activity.defense;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.telleza.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MaEditParaActivityTest {

	private MaEditParaActivity open(String strPara) {
		Intent intent = new Intent().putExtra("TITLE", "Name");
		if (strPara != null) {
			intent.putExtra("PARA", strPara);
		}
		return Robolectric.buildActivity(MaEditParaActivity.class, intent).setup().get();
	}

	private EditText edit(Activity activity) {
		return (EditText) activity.findViewById(R.id.edt_content);
	}

	private void save(Activity activity) {
		activity.findViewById(R.id.btn_right).performClick();
	}

	@Test
	public void editsTextWithinItsByteLimit() {
		MaEditParaActivity activity = open("STR,16|Office");
		assertEquals("Office", edit(activity).getText().toString());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_tips).getVisibility());
		edit(activity).setText("Office2");
		save(activity);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		Intent result = shadowOf(activity).getResultIntent();
		assertEquals("STR,16|Office2", result.getStringExtra("PARA"));
		assertEquals("STR,7|Office2", result.getStringExtra("PARA_SAVE"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void refusesTextOverTheLimitAndNumbersOutOfBounds() {
		MaEditParaActivity activity = open("STR,4|ab");
		// The same two characters that fit GBA,4 below are over the limit under STR,4, and the
		// toast comes as soon as the text is set, before saving.
		edit(activity).setText("中文");
		assertEquals("Input is over the maximum length 4", ShadowToast.getTextOfLatestToast());
		save(activity);
		assertFalse(activity.isFinishing());

		// S32 with bounds 1 and 255: 300 is refused with the range in the toast, and 20 is saved
		// with the header unchanged.
		activity = open("S32,1,255|10");
		edit(activity).setText("300");
		save(activity);
		assertEquals("Format error, 1~255", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		edit(activity).setText("20");
		save(activity);
		assertEquals("S32,1,255|20", shadowOf(activity).getResultIntent().getStringExtra("PARA_SAVE"));
	}

	@Test
	public void withoutParaSavesNoValue() {
		MaEditParaActivity activity = open(null);
		save(activity);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertNull(shadowOf(activity).getResultIntent().getExtras());
	}

	@Test
	public void gbkTextCountsGbkBytesAndHeaderWithoutLength() {
		// "中文" is 4 bytes in GBK: within the limit 4 and counted so in the saved header
		MaEditParaActivity activity = open("GBA,4|D6D0CEC4");
		assertEquals("中文", edit(activity).getText().toString());
		edit(activity).setText("中文");
		save(activity);
		assertEquals("GBA,4|D6D0CEC4", shadowOf(activity).getResultIntent().getStringExtra("PARA_SAVE"));

		// A STR header without a length gains one on saving: 1 for x.
		activity = open("STR|x");
		save(activity);
		assertEquals("STR,1|x", shadowOf(activity).getResultIntent().getStringExtra("PARA_SAVE"));
	}

	@Test
	public void emptyValueKeepsItsType() {
		// An empty GBA value with limit 16 still saves as GBA, with the length of the new text.
		MaEditParaActivity activity = open("GBA,16|");
		edit(activity).setText("中文");
		save(activity);
		assertEquals("GBA,4|D6D0CEC4", shadowOf(activity).getResultIntent().getStringExtra("PARA_SAVE"));
	}
}
