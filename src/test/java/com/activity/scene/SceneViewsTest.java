/*
 * Exercises two custom views in Robolectric with native graphics, so drawn pixels can be read.
 * SwitchView draws one square per switch, filled or outlined according to its status bits, and
 * reports the index of a tapped square. WheelTimeView holds hour and minute wheels and formats
 * them as HH:mm. switchView builds, lays out and draws a view into a bitmap and records each
 * reported tap in m_listTaps. That list starts empty in each test because JUnit makes a new
 * instance per test.
 */
package com.activity.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.tech.time.WheelView;
import com.telleza.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SceneViewsTest {

    /**
     * Collects the indexes passed to the switch listener, in the order they are reported.
     */
    private final List<Integer> m_listTaps = new ArrayList<>();

    private SwitchView switchView(int count, int status, Bitmap bitmap) {
        SwitchView view = new SwitchView(RuntimeEnvironment.getApplication());
        view.setData(count, status);
        view.setOnSwitchListener(m_listTaps::add);
        // Laying out to 400 by 100 before drawing gives the square positions that the pixel and
        // tap coordinates rely on.
        view.layout(0, 0, 400, 100);
        view.draw(new Canvas(bitmap));
        return view;
    }

    private void tap(SwitchView view, float x, float y) {
        // Only ACTION_UP is sent, with no down before it, and the view reports a tap from that
        // event alone.
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void switchViewDrawsStatusAndReportsTappedSquare() {
        Bitmap bitmap = Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888);
        SwitchView view = switchView(3, 0x05, bitmap);
        // squares at x 100-160, 180-240, 260-320: bits 0 and 2 filled, bit 1 outlined
        assertEquals(0xffff0000, bitmap.getPixel(130, 50));
        // 0 is a fully transparent pixel: the outlined square for clear bit 1 leaves its centre
        // undrawn.
        assertEquals(0, bitmap.getPixel(210, 50));
        assertEquals(0xffff0000, bitmap.getPixel(290, 50));

        tap(view, 130, 50);
        // x 200 falls inside the middle square, 180-240, so index 1 is reported even though its
        // bit is clear.
        tap(view, 200, 50);
        tap(view, 300, 50);
        assertEquals(List.of(0, 1, 2), m_listTaps);
    }

    @Test
    public void switchViewWithOneSquareReportsIt() {
        SwitchView view = switchView(1, 0x01, Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888));
        // With count 1, the single square covers x 200 and reports index 0.
        tap(view, 200, 50);
        assertEquals(List.of(0), m_listTaps);
    }

    @Test
    public void switchViewIgnoresTapOutsideSquares() {
        SwitchView view = switchView(3, 0, Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888));
        // y 90 is below the squares at the middle square's x, and x 50 is left of the first
        // square, so neither reports.
        tap(view, 200, 90);
        tap(view, 50, 50);
        assertEquals(0, m_listTaps.size());
    }

    @Test
    public void switchViewWithControlOffReportsNoTap() {
        SwitchView view = switchView(3, 0, Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888));
        // With control off, the tap at x 130, inside square 0, reports nothing.
        view.setCtrlEnable(false);
        tap(view, 130, 50);
        assertEquals(0, m_listTaps.size());
    }

    @Test
    public void wheelTimeViewTakesAndGivesTime() {
        WheelTimeView view = new WheelTimeView(RuntimeEnvironment.getApplication());
        assertNotNull(view.findViewById(R.id.wv_hour));
        view.setCurrentHour(9);
        view.setCurrentMinute(5);
        // The single-digit hour and minute are zero-padded: 9 and 5 give "09:05".
        assertEquals("09:05", view.getTime());

        // dragging the hour wheel down by two items shows two hours earlier
        WheelView hour = view.findViewById(R.id.wv_hour);
        view.setVisibleItems(5);
        hour.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // With 5 visible items, each item is the measured height divided by 5; the drag is 2.5
        // item heights, and the assertion below expects the hour to move back by two.
        float drag = hour.getMeasuredHeight() / 5f * 2.5f;
        hour.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 100, 0));
        hour.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 100 + drag, 0));
        hour.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 100 + drag, 0));
        assertEquals("07:05", view.getTime());
    }

    @Test
    public void wheelTimeViewIgnoresOutOfRangeTime() {
        WheelTimeView view = new WheelTimeView(RuntimeEnvironment.getApplication());
        view.setCurrentHour(23);
        view.setCurrentMinute(59);
        // 24 and -1 are out of range and leave the earlier 23 and 59 in place.
        view.setCurrentHour(24);
        view.setCurrentMinute(-1);
        assertEquals("23:59", view.getTime());
    }
}
