package com.syredor.mudolook.content;

import android.graphics.Bitmap;

import com.syredor.mudolook.foliomodel.PdfAsset;
import com.syredor.mudolook.foliomodel.RasterAsset;
import com.syredor.mudolook.model.Article;

import org.nativepdf.PdfPageRenderer;

import java.io.File;

import javax.inject.Inject;

/**
 * Makes the renderers of an article's raster and PDF assets.
 */
public class RendererFactory {

    @Inject
    public RendererFactory() {
    }

    /**
     * Decodes the file on every call; returns null when the file cannot be decoded.
     */
    public IRenderer rendererForAsset(Article article, final RasterAsset asset) {
        return new IRenderer() {
            @Override
            public Bitmap getBitmap() {
                return android.graphics.BitmapFactory.decodeFile(new File(asset.uri).getPath());
            }
        };
    }

    /**
     * The PDF library draws the same page for the foreground and the viewport layer, so the flags
     * do not change the result.
     */
    public IRenderer rendererForPdfAsset(Article article, final PdfAsset asset, boolean isThumbnail, boolean isViewport) {
        return new IRenderer() {
            @Override
            public Bitmap getBitmap() {
                // Renders page index 0 of the asset's file on every call.
                return PdfPageRenderer.renderPage(new File(asset.uri).getPath(), 0);
            }
        };
    }
}
