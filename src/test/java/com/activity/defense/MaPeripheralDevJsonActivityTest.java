/*
 * Robolectric tests drive the peripheral list screen of a host device through its list view and
 * long-click dialogs, and check what the list shows after each network round trip. The first test
 * puts a peripheral into the host through NetManage before opening the screen. It then edits that
 * peripheral, links an area to it and deletes it, so the row count goes from six back to five. The
 * second test opens an id the host does not hold and expects an error toast and an empty list.
 * Answers arrive asynchronously, so every check that depends on the host goes through await.
 */
package com.activity.defense;

import static com.telleza.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import com.seldeto.manage.NetManage;
import com.telleza.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MaPeripheralDevJsonActivityTest {

	/**
	 * setup() takes the screen through create, start and resume, so the list view is attached
	 * before a test reads it. The channel extra is always 4.
	 */
	private MaPeripheralDevJsonActivity open(String strDevId) {
		Intent intent = new Intent().putExtra("IT_DEV_ID", strDevId).putExtra("IT_DEV_CH", 4);
		return Robolectric.buildActivity(MaPeripheralDevJsonActivity.class, intent).setup().get();
	}

	/**
	 * Long-clicks row s32Pos, passing it as both position and id, and checks that entry s32Id of
	 * the menu is visible before tapping it. It then idles the main looper so any dialog the tap
	 * opens already exists, and returns the latest dialog, which is that new dialog or the menu
	 * itself.
	 */
	private AlertDialog longClick(ListView listView, int s32Pos, int s32Id) {
		listView.getOnItemLongClickListener().onItemLongClick(listView, null, s32Pos, s32Pos);
		View view = ShadowAlertDialog.getLatestAlertDialog().findViewById(s32Id);
		assertEquals(View.VISIBLE, view.getVisibility());
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void listsEditsLinksAndDeletesPeripherals() {
		// Own remote control for this test; the screen deletes it again at the end
		NetManage.getSingleton().reqDeviceJson(("{\"Cmd\":1202,\"Id\":\"DEV0001\",\"I\":\"T0009\",\"N\":\"Fob\","
				+ "\"A\":1,\"T\":7,\"E\":true,\"C\":0}").getBytes());
		MaPeripheralDevJsonActivity activity = open("DEV0001");
		final ListView listView = (ListView) activity.findViewById(R.id.lv_dev);
		// Six rows are expected once the host answers: position 4 holds the peripheral added
		// above, and position 5 is the add row.
		await(() -> listView.getCount() == 6);
		final int s32Pos = 4;
		assertEquals("T0009", ((MaPeripheralDevJsonActivity.AndroidHostAreaDev) listView.getItemAtPosition(s32Pos)).id);

		// The add row opens the add screen
		listView.performItemClick(null, 5, 5);
		// Under Robolectric the click only records the started intent, and getNextStartedActivity
		// reads it back.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(MaAddPeripheralDevJsonActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("DEV0001", intent.getStringExtra("IT_DEV_ID"));

		// Edit: the switch shows the device's state; rename, disable, channel "3"
		AlertDialog dialog = longClick(listView, s32Pos, R.id.tv_edit_dev);
		ImageView ivEnable = (ImageView) dialog.findViewById(R.id.iv_dev_en);
		// getCreatedFromResId shows which drawable the switch was built from; switch_on matches
		// "E":true in the JSON that was sent.
		assertEquals(R.drawable.switch_on, shadowOf(ivEnable.getDrawable()).getCreatedFromResId());
		ivEnable.performClick();
		((EditText) dialog.findViewById(R.id.et_dev_name)).setText("Fob 2");
		((Spinner) dialog.findViewById(R.id.spinner_ch)).setSelection(2);
		// Idling lets the spinner's selection listener run before OK reads the dialog.
		shadowOf(Looper.getMainLooper()).idle();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The row changes only after the host answers the edit, so the test waits for the new name
		// rather than reading it at once.
		await(() -> "Fob 2".equals(((MaPeripheralDevJsonActivity.AndroidHostAreaDev) listView.getItemAtPosition(s32Pos)).name));
		MaPeripheralDevJsonActivity.AndroidHostAreaDev dev = (MaPeripheralDevJsonActivity.AndroidHostAreaDev) listView.getItemAtPosition(s32Pos);
		assertFalse(dev.en);
		// Spinner index 2 reads back as ch == 2.
		assertEquals(2, dev.ch);

		// Linked areas: none yet; link Garage (area 2), then read them back
		dialog = longClick(listView, s32Pos, R.id.tv_edit_dev_ex);
		// The linked-area dialog appears only once the host answers the query, so the test waits
		// for a dialog with a list instead of using the one longClick returned.
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().getListView() != null);
		dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// Item 1 must start unchecked, so that the later check proves the link was stored.
		assertFalse(dialog.getListView().isItemChecked(1));
		dialog.getListView().performItemClick(null, 1, 1);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		await(() -> "Done".equals(ShadowToast.getTextOfLatestToast()));
		// Reopening asks the host again, so a checked item 1 shows that the link was saved on the
		// host and not just kept in the old dialog.
		longClick(listView, s32Pos, R.id.tv_edit_dev_ex);
		await(() -> ShadowAlertDialog.getLatestAlertDialog().getListView() != null
				&& ShadowAlertDialog.getLatestAlertDialog().getListView().isItemChecked(1));

		// Delete after the confirmation
		dialog = longClick(listView, s32Pos, R.id.tv_delete_dev);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		await(() -> listView.getCount() == 5);
	}

	@Test
	public void unknownHostShowsTheAck() {
		// The host does not hold "NOPE", so its acknowledgement carries error 2, which the screen
		// shows as a toast while the list stays empty.
		MaPeripheralDevJsonActivity activity = open("NOPE");
		await(() -> "Operation failed (error 2)".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, ((ListView) activity.findViewById(R.id.lv_dev)).getCount());
	}
}
