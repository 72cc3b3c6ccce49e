/*
 * Builds the displayable content for one tile of an article, choosing a view by the concrete type
 * of the tile's content asset. Raster and PDF assets become a CrossfadeView that layers an
 * optional raster thumbnail under the foreground, with PDF also adding a viewport layer, while
 * HTML assets become an HtmlAssetView. Renderers come from the injected RendererFactory, and the
 * injected SignalFactory is passed to every view it creates. Tiles with no content or with an
 * unrecognised content type yield null.
 */
package com.syredor.mudolook.content;

import android.content.Context;
import android.graphics.Color;

import com.syredor.mudolook.debug.log.DpsLog;
import com.syredor.mudolook.debug.log.DpsLogCategory;
import com.syredor.mudolook.foliomodel.HtmlAsset;
import com.syredor.mudolook.foliomodel.PdfAsset;
import com.syredor.mudolook.foliomodel.RasterAsset;
import com.syredor.mudolook.foliomodel.Tile;
import com.syredor.mudolook.folioview.controller.FolioViewUtils;
import com.syredor.mudolook.folioview.model.FolioViewModel;
import com.syredor.mudolook.image.BitmapFactory;
import com.syredor.mudolook.model.Article;
import com.syredor.mudolook.pdf.PdfManager;
import com.syredor.mudolook.signal.SignalFactory;
import com.syredor.mudolook.utils.ActivityLifecycleService;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Factory for content based on an asset
 */
@Singleton
public class ContentFactory {

    /**
     * These fields are set by the injection adapter after the constructor runs, so none of them
     * may be used from the constructor itself.
     */
    @Inject
    RendererFactory _rendererFactory;
    @Inject
    FolioViewUtils _folioViewUtils;
    @Inject
    BitmapFactory _bitmapFactory;
    @Inject
    PdfManager _pdfManager;
    @Inject
    FolioViewModel _folioViewModel;
    @Inject
    SignalFactory _signalFactory;
    @Inject
    ActivityLifecycleService _activityLifecycleService;

    @Inject
    public ContentFactory() {

    }

    /**
     * Returns null both for a null tile and for content that matches none of the three asset
     * types, so callers must check for null before displaying the result.
     */
    public IContent contentForTile(final Article article, final Tile tile, final Context context) {
        IContent content = null;

        if (tile != null) {
            // Only a raster thumbnail can serve as the background layer; any other thumbnail type,
            // or none, leaves the background null.
            RasterAsset backgroundAsset = tile.browseThumbnail instanceof RasterAsset ? (RasterAsset) tile.browseThumbnail : null;

            // A null tile.content fails every instanceof check, so it falls through and the method
            // returns null.
            if (tile.content instanceof RasterAsset) {
                content = contentForRasterAsset(article, (RasterAsset) tile.content, backgroundAsset, context);
            } else if (tile.content instanceof PdfAsset) {
                content = contentForPdfAsset(article, (PdfAsset) tile.content, backgroundAsset, context);
            } else if (tile.content instanceof HtmlAsset) {
                content = contentForHtmlAsset(article, (HtmlAsset) tile.content, backgroundAsset, context);
            }
        }

        return content;
    }

    private CrossfadeView contentForRasterAsset(final Article article, final RasterAsset asset, final RasterAsset backgroundAsset,
                                                final Context context) {
        // The foreground and background each receive their own renderer and load priority, so a
        // thumbnail can be loaded as TILE_BACKGROUND separately from the TILE_FOREGROUND content.
        final AssetView backgroundView = backgroundAsset == null ? null : new AssetView(context, backgroundAsset, _rendererFactory.rendererForAsset(article, backgroundAsset), LoadPriority.ContentType.TILE_BACKGROUND, _signalFactory);
        final AssetView foregroundView = new AssetView(context, asset, _rendererFactory.rendererForAsset(article, asset), LoadPriority.ContentType.TILE_FOREGROUND, _signalFactory);
        // Raster content has no viewport layer, so null is passed in that position; the crossfade
        // itself is given TILE_BACKGROUND priority and a white colour.
        return new CrossfadeView(context, LoadPriority.ContentType.TILE_BACKGROUND, backgroundView, foregroundView, null, _signalFactory, Color.WHITE);
    }

    private CrossfadeView contentForPdfAsset(final Article article, final PdfAsset asset, final RasterAsset backgroundAsset,
                                             final Context context) {
        // As on the raster path, the background layer is optional: the crossfade receives null
        // when the tile has no raster thumbnail.
        DpsLog.d(DpsLogCategory.FOLIO_VIEW, "%s -- %s", asset.uri.toString(), backgroundAsset == null ? null : backgroundAsset.uri.toString());
        final AssetView backgroundView = backgroundAsset == null ? null : new AssetView(context, backgroundAsset, _rendererFactory.rendererForAsset(article, backgroundAsset), LoadPriority.ContentType.TILE_BACKGROUND, _signalFactory);
        // The foreground and viewport views render the same PdfAsset and differ only in the last
        // renderer flag (false here, true below) and in their load priority.
        final AssetView foregroundView = new AssetView(context, asset, _rendererFactory.rendererForPdfAsset(article, asset, false, false), LoadPriority.ContentType.TILE_FOREGROUND, _signalFactory);
        final AssetView viewportView = new AssetView(context, asset, _rendererFactory.rendererForPdfAsset(article, asset, false, true), LoadPriority.ContentType.TILE_VIEWPORT, _signalFactory);
        return new CrossfadeView(context, LoadPriority.ContentType.TILE_BACKGROUND, backgroundView, foregroundView, viewportView, _signalFactory, Color.WHITE);
    }

    private IContent contentForHtmlAsset(final Article article, final HtmlAsset asset, @SuppressWarnings("unused") final RasterAsset backgroundAsset,
                                         final Context context) {
        DpsLog.v(DpsLogCategory.HTML,"contentForHtmlAsset");
        // The background thumbnail is not used for HTML; instead the view receives the article's
        // named anchor and its trusted-content flag.
        return new HtmlAssetView(context, asset, LoadPriority.ContentType.TILE_FOREGROUND, article.getAndResetNamedAnchor(), article.isTrustedContent(), _signalFactory, _activityLifecycleService);
    }

}
