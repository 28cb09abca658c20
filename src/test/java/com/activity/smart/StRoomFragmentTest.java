/*
 * Exercises the rooms tab of StHomeActivity against the stubbed host, reusing open, reply, sent
 * and awaitIdle from StHomeActivityTest. Pages of the ViewPager are found by the area of their
 * first item, and single tiles are rendered through the grid's adapter to read their texts and
 * drawables. The tests cover tile content, the arm and switch round trips, the toast of a failed
 * reply, and how a shorter or empty area list replaces the one on screen.
 */
package com.activity.smart;

import static com.activity.smart.StHomeActivityTest.DEV_ID;
import static com.activity.smart.StHomeActivityTest.awaitIdle;
import static com.activity.smart.StHomeActivityTest.open;
import static com.activity.smart.StHomeActivityTest.reply;
import static com.activity.smart.StHomeActivityTest.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bean.AndroidHostAreaDev;
import com.telleza.R;
import com.util.DeviceUtil;
import com.view.HorizontalListView2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StRoomFragmentTest {

    @Before
    public void setUp() {
        // StHomeActivityTest's setUp does not run for this class, so the same account is stored
        // here.
        RuntimeEnvironment.getApplication().getSharedPreferences("MaSetting", Context.MODE_PRIVATE).edit()
                .putString("Account", "alice").commit();
    }

    // The grid page of area s32Area, among the pages the pager holds
    private static GridView grid(ViewPager viewPager, int s32Area) {
        // Only pages the pager has already created as children are searched; an area whose page
        // does not exist yet yields null.
        for (int i = 0; i < viewPager.getChildCount(); i++) {
            GridView gridView = (GridView) viewPager.getChildAt(i);
            // A page is identified by the area field of its first item; a page without an adapter
            // is skipped.
            if (gridView.getAdapter() != null && ((AndroidHostAreaDev) gridView.getAdapter().getItem(0)).area == s32Area) {
                return gridView;
            }
        }
        return null;
    }

    private static View tile(GridView gridView, int s32Pos) {
        // A null convertView makes the adapter build a fresh tile, so the result does not depend
        // on what the grid has laid out.
        return gridView.getAdapter().getView(s32Pos, null, gridView);
    }

    private static int image(View view, int s32Id) {
        // Returns the resource id the drawable was created from, so tests can compare against
        // R.drawable constants.
        return shadowOf(((ImageView) view.findViewById(s32Id)).getDrawable()).getCreatedFromResId();
    }

    private static String text(View view, int s32Id) {
        return ((TextView) view.findViewById(s32Id)).getText().toString();
    }

    @Test
    public void showsTheHostsAreasAndDevicesArmsAndSwitches() {
        StHomeActivity activity = open(DEV_ID, 1).get();
        awaitIdle();
        HorizontalListView2 hlsArea = activity.findViewById(R.id.hls_area);
        ViewPager viewPager = activity.findViewById(R.id.viewPager);
        // The stubbed host has three areas, and the strip and the pager must both show all of
        // them.
        assertEquals(3, hlsArea.getAdapter().getCount());
        assertEquals(3, viewPager.getAdapter().getCount());

        // Area 1: a door contact, battery 90 (level 90 >> 13 = 0: hidden), signal 4 (one bar)
        View viewDoor = tile(grid(viewPager, 1), 0);
        assertEquals("Front door", text(viewDoor, R.id.tv_socket_name));
        assertEquals("Living room", text(viewDoor, R.id.tv_area_name));
        assertEquals(R.drawable.st_sub_dev_door_contact_off, image(viewDoor, R.id.iv_icon));
        assertEquals(View.GONE, viewDoor.findViewById(R.id.iv_battery).getVisibility());
        assertEquals(R.drawable.wifi_01, image(viewDoor, R.id.iv_wifi));

        // Arm (or disarm when armed) area 1: the icons change only with the host's answer
        ImageView ivArm = activity.findViewById(R.id.iv_arm);
        // The arm state is read rather than assumed, and the test presses whichever button flips
        // it.
        boolean bIsArmed = shadowOf(ivArm.getDrawable()).getCreatedFromResId() == R.drawable.st_arm_on;
        activity.findViewById(bIsArmed ? R.id.iv_disarm : R.id.iv_arm).performClick();
        assertEquals(bIsArmed ? R.drawable.st_arm_on : R.drawable.st_arm, shadowOf(ivArm.getDrawable()).getCreatedFromResId());
        awaitIdle();
        // Only after the reply chain has ended does the icon show the new state.
        assertEquals(bIsArmed ? R.drawable.st_arm : R.drawable.st_arm_on, shadowOf(ivArm.getDrawable()).getCreatedFromResId());

        // Area 3 through the strip: a 3-output plug, one tile per output; switch the second
        hlsArea.performItemClick(hlsArea.getChildAt(2), 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        // Item 2 of the strip is the third area, so the pager must move to its third page.
        assertEquals(2, viewPager.getCurrentItem());
        GridView gridPlug = grid(viewPager, 3);
        assertEquals(3, gridPlug.getAdapter().getCount());
        assertEquals("Plug2", text(tile(gridPlug, 1), R.id.tv_socket_name));
        String strState = text(tile(gridPlug, 1), R.id.tv_status);
        long s64Switch = sent(1402);
        // The click sends the switch request at once, before any reply arrives.
        gridPlug.performItemClick(tile(gridPlug, 1), 1, 1);
        assertEquals(s64Switch + 1, sent(1402));
        awaitIdle();
        // The grid is looked up and the tile rendered again, because the reply may rebuild the
        // pages; the status text must then differ from the one read before the click.
        assertNotEquals(strState, text(tile(grid(viewPager, 3), 1), R.id.tv_status));
    }

    @Test
    public void failedReplyShowsItsText() {
        // With an id other than DEV_ID the reply chain ends in failure, and the toast must match
        // the text DeviceUtil.getCmdResultJson gives for result 2.
        open("NOPE", 1);
        awaitIdle();
        assertEquals(DeviceUtil.getCmdResultJson(2), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shorterAreaListStartsAtItsFirstArea() {
        StHomeActivity activity = open(DEV_ID, 1).get();
        awaitIdle();
        HorizontalListView2 hlsArea = activity.findViewById(R.id.hls_area);
        // Selects the third area so that the pager is on item 2 before the shorter list arrives.
        hlsArea.performItemClick(hlsArea.getChildAt(2), 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        // The third area was open; now the host lists one: its devices are asked for
        long s64Devs = sent(1201);
        // The one-area reply must trigger one device request for that area and move the pager back
        // to item 0, since item 2 no longer exists.
        reply("{\"Cmd\":1101,\"Ack\":0,\"L\":[{\"N\":\"Hall\",\"A\":1,\"S\":1,\"T\":0}]}");
        assertEquals(s64Devs + 1, sent(1201));
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void emptyAreaListLeavesNothingToArm() {
        StHomeActivity activity = open(DEV_ID, 1).get();
        awaitIdle();
        // An empty area list must clear both the strip and the pager.
        reply("{\"Cmd\":1101,\"Ack\":0,\"L\":[]}");
        assertEquals(0, ((HorizontalListView2) activity.findViewById(R.id.hls_area)).getAdapter().getCount());
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.viewPager)).getAdapter().getCount());
        long s64Edit = sent(1104);
        // With no area to act on, pressing arm must send no 1104 request and show the
        // all_ctrl_fail toast instead.
        activity.findViewById(R.id.iv_arm).performClick();
        assertEquals(s64Edit, sent(1104));
        assertEquals(activity.getString(R.string.all_ctrl_fail), ShadowToast.getTextOfLatestToast());
    }
}
