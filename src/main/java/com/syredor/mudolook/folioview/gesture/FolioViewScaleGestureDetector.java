package com.syredor.mudolook.folioview.gesture;

import android.content.Context;
import android.view.ScaleGestureDetector;

/**
 * The pinch detector of the folio view, reporting to its gesture listener.
 */
public class FolioViewScaleGestureDetector extends ScaleGestureDetector {

    public FolioViewScaleGestureDetector(Context context, FolioViewGestureListener listener) {
        // The listener receives each pinch's begin, scale and end callbacks.
        super(context, listener);
    }
}
