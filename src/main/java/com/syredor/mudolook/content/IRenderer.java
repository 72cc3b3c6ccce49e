package com.syredor.mudolook.content;

import android.graphics.Bitmap;

/**
 * Renders an asset into a bitmap; null when it cannot.
 */
public interface IRenderer {

    Bitmap getBitmap();
}
