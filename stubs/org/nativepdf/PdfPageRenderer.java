// Stand-in for outside code (a native PDF library) that is not available here: it does not read
// the PDF file and draws every page as a solid white page of a fixed size.
package org.nativepdf;

import android.graphics.Bitmap;
import android.graphics.Color;

public class PdfPageRenderer {
    public static final int PAGE_WIDTH = 612;
    public static final int PAGE_HEIGHT = 792;

    public static Bitmap renderPage(String path, int pageIndex) {
        Bitmap page = Bitmap.createBitmap(PAGE_WIDTH, PAGE_HEIGHT, Bitmap.Config.ARGB_8888);
        page.eraseColor(Color.WHITE);
        return page;
    }
}
