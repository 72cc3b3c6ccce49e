/*
 * Gives fixed answers to GestureDetector and ScaleGestureDetector callbacks; no method reads its
 * event or keeps any state.
 */
package com.syredor.mudolook.folioview.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Receives the folio view's gestures. It follows every touch and pinch, and handles none of them
 * itself.
 */
@Singleton
public class FolioViewGestureListener implements GestureDetector.OnGestureListener, ScaleGestureDetector.OnScaleGestureListener {

    @Inject
    public FolioViewGestureListener() {
    }

    /**
     * Called by FolioViewGestureDetector when the last finger leaves the screen.
     */
    public boolean onUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // A true result marks the down event as handled, which a touch handler needs in order to
        // keep receiving the rest of the gesture.
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Returning true lets the pinch begin; false would make the detector ignore it.
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // True tells the detector this step is handled, so the next scale factor is measured from
        // this event.
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }
}
