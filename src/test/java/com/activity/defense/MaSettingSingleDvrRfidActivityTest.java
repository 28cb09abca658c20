/*
 * Tests cover the single RFID slot editor, which is opened with the slot's fields encoded as
 * "TYPE,len|value" strings. The first test edits the three rows through their dialogs, saves, and
 * checks the re-encoded strings and the position returned to the caller. The second test injects a
 * SetRfid reply with an error and expects the screen to stay open with its save button still
 * shown.
 */
package com.activity.defense;

import static com.telleza.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.database.AppRows;
import com.tech.struct.StructEditItem;
import com.telleza.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MaSettingSingleDvrRfidActivityTest {

	private MaSettingSingleDvrRfidActivity open() {
		// These values make the rows read "12345678", "Arm" and "1,3"; that is, area "0101" shows
		// as "1,3".
		Intent intent = new Intent().putExtra("TITLE", "RFID 4").putExtra("POSITION", 3).putExtra("IT_DEV_ID", "DEV0001")
				.putExtra("PARA", "STR,8|12345678").putExtra("AREA", "BIT,4|0101").putExtra("AUTHORITY", "BIT,2|01");
		return Robolectric.buildActivity(MaSettingSingleDvrRfidActivity.class, intent).setup().get();
	}

	private String content(ListAdapter adapter, int s32Pos) {
		return ((StructEditItem) adapter.getItem(s32Pos)).getContent();
	}

	// Taps a row, types the text or picks item s32Item in its dialog, then OK
	private void editRow(ListView listView, int s32Pos, int s32Item, String strText) {
		listView.performItemClick(null, s32Pos, s32Pos);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// A null text selects the list branch, picking item s32Item instead of typing.
		if (strText != null) {
			((EditText) shadowOf(dialog).getView()).setText(strText);
		} else {
			dialog.getListView().performItemClick(null, s32Item, s32Item);
		}
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling runs the handlers the OK click posted, so the row content is updated before the
		// caller reads it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void editsTheSlotAndSendsSetRfid() {
		MaSettingSingleDvrRfidActivity activity = open();
		ListView listView = (ListView) activity.findViewById(R.id.lv_setting);
		ListAdapter adapter = listView.getAdapter();
		assertEquals("12345678", content(adapter, 0));
		assertEquals("Arm", content(adapter, 1));
		assertEquals("1,3", content(adapter, 2));

		// The padding is trimmed: the row then reads "87654321".
		editRow(listView, 0, 0, " 87654321 ");
		editRow(listView, 1, 1, null);
		editRow(listView, 2, 1, null);
		assertEquals("87654321", content(adapter, 0));
		assertEquals("Arm,Disarm", content(adapter, 1));
		assertEquals("2", content(adapter, 2));

		// The right button sends SetRfid. On the "Done" answer the screen finishes with RESULT_OK
		// and the encoded fields.
		activity.findViewById(R.id.btn_right).performClick();
		await(activity::isFinishing);
		assertEquals("Done", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		Intent result = shadowOf(activity).getResultIntent();
		// The position passed in comes back unchanged, so the caller knows which slot to update.
		assertEquals(3, result.getIntExtra("POSITION", -1));
		assertEquals("STR,8|87654321", result.getStringExtra("PARA"));
		// After the edits, area "0010" shows as "2", and authority "11" shows as "Arm,Disarm".
		assertEquals("BIT,4|0010", result.getStringExtra("AREA"));
		assertEquals("BIT,2|11", result.getStringExtra("AUTHORITY"));
	}

	@Test
	public void failedSetStaysOpen() {
		MaSettingSingleDvrRfidActivity activity = open();
		// A SetRfid reply with an error code, as the host sends it
		AppRows.xmlReply("<Root><Home><SetRfid><Err>01</Err></SetRfid></Home></Root>");
		// A failed reply shows "Failed" and keeps the screen and its save button, so the user can
		// try again.
		await(() -> "Failed".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(activity.isFinishing());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_right).getVisibility());
	}
}
