/*
 * Robolectric tests of the history position screen. askRange opens the range dialog and checks
 * that the time picker writes a date and time of the form 2024-05-01 00:00:00 into the start
 * field; it then types both bounds and confirms. The map's overlays are read by reflection from
 * m_baiduMap: a marker at index 0 and a polyline at index 1. One range gives a three-point track
 * and a marker that the map is centred on. A range with no positions toasts history_pos_empty and
 * clears the overlays, and destroying the screen clears them too.
 */
package com.activity.defense;

import android.app.Dialog;
import android.widget.EditText;

import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.telleza.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.activity.defense.MediaTestUtil.click;
import static com.activity.defense.MediaTestUtil.field;
import static com.telleza.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MaHistoryPosActivityTest
{
	private static void askRange(MaHistoryPosActivity activity, String strStart, String strEnd)
	{
		click(activity.findViewById(R.id.iv_more));
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The picker writes its date and time into the field; the test then types its own
		click(dialog.findViewById(R.id.btn_set_start_time));
		// The time picker is a second dialog, so it is looked up again before confirming.
		click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_time));
		assertTrue(((EditText) dialog.findViewById(R.id.et_start_time)).getText().toString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		((EditText) dialog.findViewById(R.id.et_start_time)).setText(strStart);
		((EditText) dialog.findViewById(R.id.et_end_time)).setText(strEnd);
		click(dialog.findViewById(R.id.btn_confirm));
	}

	private static double lastLatitude(Object overlay)
	{
		// Anything but a polyline, or a polyline with no points, gives 0, so a wait on a latitude
		// stays false until a track arrives.
		List<?> listPoints = overlay instanceof PolylineOptions ? (List<?>) field(overlay, "m_listPoints") : List.of();
		return listPoints.isEmpty() ? 0 : ((LatLng) listPoints.get(listPoints.size() - 1)).latitude;
	}

	@Test
	public void drawsTrackOfRangeThenTipsWhenRangeHasNone()
	{
		MaHistoryPosActivity activity = Robolectric.buildActivity(MaHistoryPosActivity.class).setup().get();
		Object baiduMap = field(activity, "m_baiduMap");
		List<?> listOverlay = (List<?>) field(baiduMap, "m_listOverlay");

		// The host holds three positions on 2024-05-01 and one on 2024-05-02. The answer to the
		// first range (the last 24 hours, with what other tests sent from 22.5402) comes before:
		// wait for the track that ends at the range's last position.
		askRange(activity, "2024-05-01 00:00:00", "2024-05-01 23:59:59");
		await(() -> 2 == listOverlay.size() && 22.5470 == lastLatitude(listOverlay.get(1)));
		LatLng marker = (LatLng) field(listOverlay.get(0), "m_position");
		assertEquals(22.5402, marker.latitude, 1e-9);
		// The map target has the marker's latitude, so the view is centred on the marker.
		assertEquals(marker.latitude, ((LatLng) field(baiduMap, "m_target")).latitude, 1e-9);
		List<?> listPoints = (List<?>) field(listOverlay.get(1), "m_listPoints");
		assertEquals(3, listPoints.size());
		assertEquals(22.5470, ((LatLng) listPoints.get(2)).latitude, 1e-9);
		assertTrue(listOverlay.get(0) instanceof MarkerOptions && listOverlay.get(1) instanceof PolylineOptions);

		// Clears older toasts so the wait below can only be met by the answer to the second range.
		ShadowToast.reset();
		askRange(activity, "2000-01-01 00:00:00", "2000-01-02 00:00:00");
		await(() -> activity.getString(R.string.history_pos_empty).equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(listOverlay.isEmpty());
	}

	@Test
	public void leavingReleasesTheMap()
	{
		ActivityController<MaHistoryPosActivity> controller = Robolectric.buildActivity(MaHistoryPosActivity.class).setup();
		List<?> listOverlay = (List<?>) field(field(controller.get(), "m_baiduMap"), "m_listOverlay");
		askRange(controller.get(), "2024-05-01 00:00:00", "2024-05-01 23:59:59");
		await(() -> 2 == listOverlay.size() && 22.5470 == lastLatitude(listOverlay.get(1)));
		// Destroying the screen must leave the overlay list empty.
		controller.pause().stop().destroy();
		assertTrue(listOverlay.isEmpty());
	}
}
