/*
 * Tests FolioViewGestureDetector with synthetic touchscreen events. A one-finger drag reaches the
 * listener's onScroll, a two-finger pinch does not, and the scaling flag stays set for a short
 * while after the fingers lift. The listener only counts onScroll and onUp calls. The touch helper
 * builds each MotionEvent from x,y pairs on a clock that advances 20 ms per event. Timed behaviour
 * is checked by advancing the paused main looper.
 */
package com.syredor.mudolook.folioview.gesture;

import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.InputDevice;
import android.view.MotionEvent;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.syredor.mudolook.MainApplication;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FolioViewGestureDetectorTest {
    /**
     * Incremented by the listener below; tests reset or read them directly.
     */
    private int _scrolls, _ups;
    private long _time;
    private final FolioViewGestureDetector _detector = new FolioViewGestureDetector(MainApplication.getAppContext(),
            new FolioViewGestureListener() {
                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                    // The counter is incremented first, so the listener always returns true and
                    // marks the event consumed.
                    return ++_scrolls > 0;
                }

                @Override
                public boolean onUp(MotionEvent e) {
                    return ++_ups > 0;
                }
            });

    @After
    public void tearDown() {
        OpenHelperManager.releaseHelper();
    }

    /**
     * Each x,y pair becomes one finger, with a pointer id equal to its index. The action passed
     * must match that count, for example ACTION_POINTER_DOWN with pointer index 1 when a second
     * finger is added.
     */
    private boolean touch(int action, float... xy) {
        int n = xy.length / 2;
        PointerProperties[] props = new PointerProperties[n];
        PointerCoords[] coords = new PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new PointerProperties();
            props[i].id = i;
            props[i].toolType = TOOL_TYPE_FINGER;
            coords[i] = new PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Each event is 20 ms after the previous one, while downTime stays 0.
        _time += 20;
        return _detector.onTouchEvent(obtain(0, _time, action, n, props, coords, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0));
    }

    private void pinch() {
        touch(ACTION_DOWN, 300, 300);
        // The second finger lands at 400,400 and moves out to 700,700 while the first stays still,
        // so the span widens on each move, which reads as a pinch.
        touch(ACTION_POINTER_DOWN | (1 << ACTION_POINTER_INDEX_SHIFT), 300, 300, 400, 400);
        touch(ACTION_MOVE, 300, 300, 500, 500);
        touch(ACTION_MOVE, 300, 300, 600, 600);
        touch(ACTION_MOVE, 300, 300, 700, 700);
    }

    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void pinchIsWithheldFromScrollsAndStaysScalingFor100msAfterRelease() {
        touch(ACTION_DOWN, 300, 300);
        touch(ACTION_MOVE, 300, 500);
        assertTrue(_scrolls > 0);
        touch(ACTION_UP, 300, 500);
        // Reset after the drag, so any scroll counted from here would have come from the pinch.
        _scrolls = 0;

        pinch();
        assertTrue(_detector.isScaling());
        assertEquals(0, _scrolls);
        // The second finger lifts first, then the last one; onUp has now been reported for the
        // drag's release and for this one, two in all.
        touch(ACTION_POINTER_UP | (1 << ACTION_POINTER_INDEX_SHIFT), 300, 300, 700, 700);
        assertTrue(touch(ACTION_UP, 300, 300));
        assertEquals(2, _ups);
        // At 90 ms after release the flag still holds and at 110 ms it has cleared, which bounds
        // the delay near 100 ms.
        idle(90);
        assertTrue(_detector.isScaling());
        idle(20);
        assertFalse(_detector.isScaling());
    }

    @Test
    public void newTouchCancelsThePendingReset() {
        pinch();
        touch(ACTION_POINTER_UP | (1 << ACTION_POINTER_INDEX_SHIFT), 300, 300, 700, 700);
        touch(ACTION_UP, 300, 300);
        // If the reset posted by the first release still ran, it would clear the flag during this
        // second pinch, which is never released.
        pinch();
        idle(200);
        assertTrue(_detector.isScaling());
    }

    @Test
    public void pointerIsHandledFromDownToUpOrCancel() {
        touch(ACTION_DOWN, 10, 10);
        // The flag is set from ACTION_DOWN until either ACTION_UP or ACTION_CANCEL ends the
        // gesture.
        assertTrue(_detector.isDpsHandlingPointer());
        touch(ACTION_UP, 10, 10);
        assertFalse(_detector.isDpsHandlingPointer());
        touch(ACTION_DOWN, 10, 10);
        touch(ACTION_CANCEL, 10, 10);
        assertFalse(_detector.isDpsHandlingPointer());
    }
}
