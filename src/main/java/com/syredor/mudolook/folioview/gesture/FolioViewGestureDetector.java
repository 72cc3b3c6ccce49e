/*
 * Wraps the platform GestureDetector and feeds every touch event to a scale detector first. While
 * a two-finger scale is in progress, the event is consumed there and the ordinary gesture path is
 * skipped. It also tracks whether a pointer is down and whether scaling happened. A main-looper
 * Handler keeps the scaling flag set for 100 ms after release.
 */
package com.syredor.mudolook.folioview.gesture;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class FolioViewGestureDetector extends GestureDetector {

    private FolioViewGestureListener _gestureListener;
    private FolioViewScaleGestureDetector _scaleGestureDetector;
    private boolean _dpsHandlingPointer = false;
    private boolean _isScaling = false;
    // One Handler for all calls: removeCallbacks only removes what the same Handler posted.
    private final Handler _handler = new Handler(Looper.getMainLooper());
    private Runnable _resetIsScaling = new Runnable() {
        @Override
        public void run() {
            _isScaling = false;
        }
    };

    @Inject
    public FolioViewGestureDetector(Context context, FolioViewGestureListener listener) {
        super(context, listener);

        if (listener == null) {
            throw new IllegalArgumentException("Listener must not be null.");
        }

        // With long press disabled, holding a finger does not trigger onLongPress.
        setIsLongpressEnabled(false);
        _gestureListener = listener;
        _scaleGestureDetector = new FolioViewScaleGestureDetector(context, _gestureListener);
    }

    public boolean onTouchEvent(MotionEvent ev) {
        boolean result = false;

        _scaleGestureDetector.onTouchEvent(ev);

        // With three or more fingers, the event goes to the plain detector even if scaling is in
        // progress.
        if (_scaleGestureDetector.isInProgress() && ev.getPointerCount() == 2) {
            result = true;
            _isScaling = true;
        } else {
            result = super.onTouchEvent(ev) | result;
        }

        final int action = ev.getActionMasked();

        if (action == MotionEvent.ACTION_DOWN) {
            _dpsHandlingPointer = true;
            _isScaling = false;
            // Cancels a reset left from the previous gesture, so it cannot clear the flag partway
            // through this one.
            _handler.removeCallbacks(_resetIsScaling);
        } else if (action == MotionEvent.ACTION_UP) {
            result |= _gestureListener.onUp(ev);
            _dpsHandlingPointer = false;
            // Keep the scaling flag briefly after release, then clear it.
            _handler.postDelayed(_resetIsScaling, 100);
        } else if (action == MotionEvent.ACTION_CANCEL) {
            // Unlike ACTION_UP, a cancel leaves the scaling flag untouched and calls no onUp.
            _dpsHandlingPointer = false;
        }

        return result;
    }

    public boolean isDpsHandlingPointer() {
        return _dpsHandlingPointer;
    }

    public void setDpsHandlingPointer(boolean dpsHandlingPointer) {
        this._dpsHandlingPointer = dpsHandlingPointer;
    }

    public boolean isScaling() {
        return _isScaling;
    }

}
