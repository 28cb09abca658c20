/*
 * Robolectric tests of the host intercom screen, logged in through the rule. The first test opens
 * the screen for DEV0001 and waits until its talk-back object reports playing. Holding the talk
 * area shows the talking dialog and sets silent, and releasing hides the dialog and clears silent.
 * Once the duplex switch turns on full duplex, a hold shows no dialog. Stopping the screen drops
 * the talk-back object and turns the switch off. The second test checks that a screen-on broadcast
 * while the screen is stopped creates no talk-back object.
 */
package com.activity.defense;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.telleza.R;
import com.view.SlipButton;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static android.os.Looper.getMainLooper;
import static com.activity.defense.MediaTestUtil.field;
import static com.telleza.Await.await;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MaHostTalkbackActivityTest
{
	@Rule
	public ExternalResource m_login = MediaTestUtil.login("alice");

	private static void touch(View view, int s32Action)
	{
		long s64Now = SystemClock.uptimeMillis();
		// Down time and event time are both now, the point (10, 10) lies inside the view, and no
		// modifier keys are set.
		view.dispatchTouchEvent(MotionEvent.obtain(s64Now, s64Now, s32Action, 10, 10, 0));
	}

	// What the stand-in core last reported to the screen's TalkBack
	private static boolean reported(MaHostTalkbackActivity activity, String strState)
	{
		// Reads the named boolean field of the screen's m_talkBack by reflection.
		return (Boolean) field(field(activity, "m_talkBack"), strState);
	}

	@Test
	public void opensIntercomHoldsToTalkSwitchesDuplexAndClosesOnLeaving()
	{
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MaHostTalkbackActivity.class).putExtra("IT_DEV_ID", "DEV0001");
		ActivityController<MaHostTalkbackActivity> controller = Robolectric.buildActivity(MaHostTalkbackActivity.class, intent).setup();
		MaHostTalkbackActivity activity = controller.get();
		await(() -> reported(activity, "m_bIsPlaying"));

		View viewTalk = activity.findViewById(R.id.layout_talkback);
		touch(viewTalk, MotionEvent.ACTION_DOWN);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		await(() -> reported(activity, "m_bIsSilent"));
		touch(viewTalk, MotionEvent.ACTION_UP);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		await(() -> !reported(activity, "m_bIsSilent"));

		SlipButton slipDuplex = (SlipButton) activity.findViewById(R.id.iv_duplex);
		slipDuplex.performClick();
		await(() -> reported(activity, "m_bIsFullDuplex"));
		touch(viewTalk, MotionEvent.ACTION_DOWN);
		// getLatestDialog still returns the dialog hidden earlier, so false here means the hold in
		// full duplex showed no new one.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		controller.pause().stop();
		assertNull(field(activity, "m_talkBack"));
		assertFalse(slipDuplex.isSelect());
		controller.destroy();
	}

	@Test
	public void screenTurningOnWhileLeftStartsNoTalk()
	{
		ActivityController<MaHostTalkbackActivity> controller = Robolectric.buildActivity(MaHostTalkbackActivity.class).setup().pause().stop();
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		shadowOf(getMainLooper()).idle();
		// The screen-on broadcast is delivered while the screen is stopped, and no talk-back
		// object may appear.
		assertNull(field(controller.get(), "m_talkBack"));
		controller.destroy();
	}
}
