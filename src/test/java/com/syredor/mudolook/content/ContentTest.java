/*
 * Tests how ContentFactory turns an article's tile into a view and how ready states flow through
 * those views and through ContentReadyHandler. The tile's asset type picks the view: a raster or
 * PDF asset gives a layered CrossfadeView, an HTML asset gives an HtmlAssetView WebView, and a
 * missing asset or tile gives null. Asset files are written to a per-test temporary folder, and
 * helpers poll the lifecycle delegate's ready state while draining the main looper. The handler
 * tests use a minimal IContent whose state is set by hand, and they record show and hide callbacks
 * in the order they occur.
 */
package com.syredor.mudolook.content;

import static com.syredor.mudolook.content.delegates.IContentLifecycle.ReadyState.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.webkit.WebView;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.syredor.mudolook.MainApplication;
import com.syredor.mudolook.content.delegates.ContentLifecycleDelegate;
import com.syredor.mudolook.content.delegates.IContentLifecycle;
import com.syredor.mudolook.content.delegates.IContentLifecycle.ReadyState;
import com.syredor.mudolook.foliomodel.*;
import com.syredor.mudolook.jsapi.ReadingApiMediator;
import com.syredor.mudolook.model.Article;
import com.syredor.mudolook.model.Folio;
import com.syredor.mudolook.model.vo.ArticleDescriptor;
import com.syredor.mudolook.signal.SignalFactory;
import com.syredor.mudolook.utils.concurrent.ThreadUtils;

import dagger.ObjectGraph;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;

@RunWith(RobolectricTestRunner.class)
public class ContentTest {
    /**
     * JUnit creates this folder before each test and deletes it afterwards, so asset files never
     * carry between tests.
     */
    @Rule
    public TemporaryFolder _tmp = new TemporaryFolder();
    /**
     * Content is built through the application's object graph, so ContentFactory gets its real
     * dependencies.
     */
    private final ObjectGraph _graph = MainApplication.getApplication().getApplicationGraph();
    /**
     * One article is shared by every factory call within a test; setNamedAnchor and updateWith
     * change what later calls produce.
     */
    private final Article _article = new Article(new Folio("issue-1"), "article-1");
    /**
     * Show and hide callbacks append here, so assertions check both their count and their order.
     */
    private final List<String> _events = new ArrayList<String>();

    @After
    public void tearDown() {
        OpenHelperManager.releaseHelper();
    }

    /**
     * Every tile is built for the same article and with the application context, not an activity.
     */
    private IContent content(Tile tile) {
        return _graph.get(ContentFactory.class).contentForTile(_article, tile, MainApplication.getAppContext());
    }

    /**
     * A positive size writes a transparent size-by-size PNG, so the decoded bitmap's width equals
     * size. A size of zero or less writes three bytes that do not decode as an image.
     */
    private RasterAsset png(String name, int size) throws Exception {
        File file = new File(_tmp.getRoot(), name);
        if (size > 0) {
            ImageIO.write(new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB), "png", file);
        } else {
            Files.write(file.toPath(), new byte[] { 1, 2, 3 });
        }
        return new RasterAsset(file.toURI());
    }

    private static ReadyState state(IContent content) {
        return content.getLifecycleDelegate().getReadyState();
    }

    /**
     * Polls every 10 ms, idling the main looper each time, for up to 1000 rounds. The final assert
     * reports the state actually reached if the wait timed out.
     */
    private static void await(IContent content, ReadyState readyState) throws Exception {
        for (int i = 0; i < 1000 && state(content) != readyState; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(readyState, state(content));
    }

    /**
     * Each layer is an AssetView holding a BitmapDrawable, and the bitmap's width tells which PNG
     * that layer decoded.
     */
    private static int bitmapWidth(CrossfadeView view, int layer) {
        return ((BitmapDrawable) ((AssetView) view.getChildAt(layer)).getDrawable()).getBitmap().getWidth();
    }

    @Test
    public void tilesGiveTheirViewsAndLayersAndNullForUnknownContent() throws Exception {
        // A raster tile without a thumbnail has a single layer.
        CrossfadeView raster = (CrossfadeView) content(new Tile(png("p.png", 4), null));
        assertEquals(1, raster.getChildCount());
        // The PDF file is never created, yet the view is still built; with a raster thumbnail it
        // has three layers.
        CrossfadeView pdf = (CrossfadeView) content(new Tile(new PdfAsset(new File(_tmp.getRoot(), "p.pdf").toURI()), png("t.png", 2)));
        assertEquals(3, pdf.getChildCount());
        // Without a raster thumbnail the PDF tile has no background layer.
        assertEquals(2, ((CrossfadeView) content(new Tile(new PdfAsset(new File(_tmp.getRoot(), "p.pdf").toURI()), null))).getChildCount());
        // An HTML asset yields an HtmlAssetView even for a relative path that does not exist.
        assertTrue(content(new Tile(new HtmlAsset(new File("index.html").toURI()), null)) instanceof HtmlAssetView);
        // A tile without a main asset gives null even when it has a thumbnail, and so does a null
        // tile.
        assertNull(content(new Tile(null, png("t.png", 2))));
        assertNull(content(null));
    }

    @Test
    public void crossfadeReadyStateFollowsItsLayers() throws Exception {
        // With invalid image data disallowed, broken.png's bytes really fail to decode instead of
        // giving a placeholder bitmap.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CrossfadeView full = (CrossfadeView) content(new Tile(png("p.png", 4), png("t.png", 2)));
        // Its main image cannot decode but its thumbnail can, so it is expected to stop at
        // BACKGROUND_READY.
        CrossfadeView backgroundOnly = (CrossfadeView) content(new Tile(png("broken.png", 0), png("t.png", 2)));
        // A freshly built view has not loaded anything yet.
        assertEquals(NOT_READY, state(full));
        activity.setContentView(full);
        // backgroundOnly is never attached to the activity, yet it still reaches its state.
        await(full, READY);
        await(backgroundOnly, BACKGROUND_READY);
        // For full, width 2 at layer 0 and width 4 at layer 1 show that the thumbnail lies beneath
        // the main image.
        assertEquals(2, bitmapWidth(full, 0));
        assertEquals(4, bitmapWidth(full, 1));
        // After half a second of looper time the loaded foreground is fully opaque, while
        // backgroundOnly's failed foreground stays transparent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(1f, full.getChildAt(1).getAlpha(), 0f);
        assertEquals(0f, backgroundOnly.getChildAt(1).getAlpha(), 0f);
    }

    @Test
    public void anchorReachesOnlyTheFirstHtmlViewAndOnlyTrustedContentGetsTheReadingApi() {
        // The HTML file is never created; only the URL handed to each WebView is checked.
        String url = new File(_tmp.getRoot(), "index.html").toURI().toString();
        Tile tile = new Tile(new HtmlAsset(new File(_tmp.getRoot(), "index.html").toURI()), null);
        // The named anchor is used once: the first HTML view built loads url#part2 and the second
        // loads the bare url.
        _article.setNamedAnchor("part2");
        // The descriptor's boolean decides the bridge: true here registers a ReadingApiMediator as
        // mudolookBridge, and false below leaves it unset for views built afterwards.
        _article.updateWith("key", new ArticleDescriptor(new ArrayList<Tile>(), true));
        WebView first = (WebView) content(tile);
        WebView second = (WebView) content(tile);
        assertEquals(url + "#part2", shadowOf(first).getLastLoadedUrl());
        assertEquals(url, shadowOf(second).getLastLoadedUrl());
        assertTrue(shadowOf(first).getJavascriptInterface("mudolookBridge") instanceof ReadingApiMediator);
        _article.updateWith("key", new ArticleDescriptor(new ArrayList<Tile>(), false));
        assertNull(shadowOf((WebView) content(tile)).getJavascriptInterface("mudolookBridge"));

        // Robolectric loads no page, so onPageFinished is called by hand; the HTML view moves from
        // NOT_READY to READY only then.
        assertEquals(NOT_READY, state((IContent) first));
        shadowOf(first).getWebViewClient().onPageFinished(first, url);
        assertEquals(READY, state((IContent) first));
    }

    /**
     * A view-less IContent whose ready state is set directly, so the handler tests can drive
     * transitions without assets.
     */
    private static class Item implements IContent {
        final ContentLifecycleDelegate _delegate = new ContentLifecycleDelegate(this, new SignalFactory());

        Item(ReadyState readyState) {
            _delegate.setReadyState(readyState);
        }

        @Override
        public IContentLifecycle getLifecycleDelegate() {
            return _delegate;
        }
    }

    /**
     * BACKGROUND_READY is passed as the lowest state that counts as ready, so an item at
     * BACKGROUND_READY or READY counts toward showing. The key is given back to the listener on
     * each callback.
     */
    private ContentReadyHandler readyHandler(Item... items) {
        return new ContentReadyHandler("key", Arrays.<IContent>asList(items), new ContentReadyHandler.ContentReadyListener() {
            @Override
            public void onShowContent(Object key) {
                _events.add("show");
            }

            @Override
            public void onHideContent(Object key) {
                _events.add("hide");
            }
        }, BACKGROUND_READY, _graph.get(ThreadUtils.class));
    }

    @Test
    public void readyHandlerShowsOnceEveryItemIsReadyAndHidesWhenOneFallsBack() throws Exception {
        // While b is NOT_READY nothing fires. Once b reaches BACKGROUND_READY every item counts,
        // and show fires at once on this thread.
        final Item a = new Item(READY);
        Item b = new Item(NOT_READY);
        readyHandler(a, b);
        assertEquals(Arrays.asList(), _events);
        b._delegate.setReadyState(BACKGROUND_READY);
        assertEquals(Arrays.asList("show"), _events);
        // A change made on another thread reaches the listener only after the main looper runs,
        // because the callback is posted through ThreadUtils.
        Thread thread = new Thread(() -> a._delegate.setReadyState(NOT_READY));
        thread.start();
        thread.join();
        assertEquals(Arrays.asList("show"), _events);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("show", "hide"), _events);
    }

    @Test
    public void readyHandlerRebuildsItsSetsOnReEnable() {
        Item a = new Item(READY);
        ContentReadyHandler handler = readyHandler(a);
        // While disabled, the drop to NOT_READY fires nothing. Re-enabling rechecks every item and
        // fires hide at once, and later changes fire again.
        handler.setEnabled(false);
        a._delegate.setReadyState(NOT_READY);
        assertEquals(Arrays.asList("show"), _events);
        handler.setEnabled(true);
        assertEquals(Arrays.asList("show", "hide"), _events);
        a._delegate.setReadyState(READY);
        assertEquals(Arrays.asList("show", "hide", "show"), _events);
    }
}
