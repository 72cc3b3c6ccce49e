/*
 * Checks the JavaScript bridge from the Java side using the app's object graph and a WebView whose
 * loaded URLs Robolectric records. Each test first plays the page's two ready events into a
 * mediator through `ready`. It then changes the shared models and decodes the
 * `javascript:lib.input(...)` URL the mediator loads, through `sent` or `lastUrl`. Both helpers
 * idle the main looper first. Comparing the last URL before and after a change shows whether
 * anything was sent at all.
 */
package com.syredor.mudolook.jsapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.syredor.mudolook.MainApplication;
import com.syredor.mudolook.folioview.model.FolioViewModel;
import com.syredor.mudolook.library.model.LibraryModel;
import com.syredor.mudolook.model.Folio;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import dagger.ObjectGraph;

@RunWith(RobolectricTestRunner.class)
public class JsApiMediatorTest {
    /**
     * Models fetched from this graph are the instances the mediators observe; the tests change
     * them and expect the bridge to report it.
     */
    private final ObjectGraph _graph = MainApplication.getApplication().getApplicationGraph();
    /**
     * Mediators deliver their messages by loading URLs into this view, and its shadow keeps the
     * last one for the helpers to read.
     */
    private final WebView _webView = new WebView(MainApplication.getAppContext());

    @After
    public void tearDown() {
        // Releases the ORMLite open helper the test's models acquired.
        OpenHelperManager.releaseHelper();
    }

    /**
     * Plays the page's side of the handshake as one batch: `BridgeInitialized` naming `lib`, then
     * the API's ready event. The tests expect an `_initialize` message in reply.
     */
    private void ready(JsApiMediator mediator, String readyType) {
        mediator.out("[{event:{type:'BridgeInitialized',bridgeLocation:'lib'}},{event:{type:'" + readyType + "',version:'1.1',id:'x'}}]");
    }

    /** The first message of the last javascript: call, which must be lib.input(..., 'method'). */
    private JSONObject sent(String method) throws Exception {
        // URL loads are posted to the main looper, so it must run before the shadow's last URL is
        // current.
        shadowOf(Looper.getMainLooper()).idle();
        String url = shadowOf(_webView).getLastLoadedUrl();
        // The URL is the assertion message, so a failure shows what was actually sent.
        assertTrue(url, url.startsWith("javascript:lib.input(") && url.endsWith(",'" + method + "')"));
        // Index 21 skips `javascript:lib.input(`, which is 11 plus 10 characters. The last `,'`
        // cuts off the method name, leaving the JSON array argument.
        return new JSONArray(url.substring(21, url.lastIndexOf(",'"))).getJSONObject(0);
    }

    /**
     * Returns the raw last URL without checking its shape; tests compare two reads to prove that a
     * change sent nothing.
     */
    private String lastUrl() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(_webView).getLastLoadedUrl();
    }

    @Test
    public void libraryPageFollowsTheLibrary() throws Exception {
        LibraryModel library = _graph.get(LibraryModel.class);
        Folio first = new Folio("f1");
        first.setMagazineTitle("Spring");
        // The folio is in the model before the mediator exists, so it must appear in the initial
        // snapshot.
        library.getFolios().put("f1", first);

        ready(new LibraryApiMediator(_webView), "LibraryAPIReady");
        JSONObject init = sent("_initialize");
        assertEquals("libraryService", init.getString("path"));
        // The snapshot carries folios as an array under `folioMap`, each with its own properties.
        assertEquals("Spring", init.getJSONObject("update").getJSONArray("folioMap").getJSONObject(0).getString("magazineTitle"));

        Folio second = new Folio("f2");
        library.getFolios().put("f2", second);
        // Adding to the map sends an `add` list at the map's path instead of a new snapshot.
        JSONObject added = sent("_update");
        assertEquals("libraryService.folioMap", added.getString("path"));
        assertEquals("f2", added.getJSONArray("add").getJSONObject(0).getString("id"));

        second.setPrice("2.99");
        // A change to one folio is addressed by its key, here `libraryService.folioMap['f2']`,
        // with only the changed property in `update`.
        JSONObject changed = sent("_update");
        assertEquals("libraryService.folioMap['f2']", changed.getString("path"));
        assertEquals("2.99", changed.getJSONObject("update").getString("price"));

        library.getFolios().remove("f2");
        // Removal sends only the removed ids, not the folio objects.
        JSONObject removed = sent("_update");
        assertEquals("libraryService.folioMap", removed.getString("path"));
        assertEquals("f2", removed.getJSONArray("remove").getString(0));

        // A removed folio no longer reports; a folio there from the start does.
        String url = lastUrl();
        second.setPrice("3.99");
        assertEquals(url, lastUrl());
        first.setFree(true);
        // `first` never passed through `add`, so this shows that folios present at initialization
        // are observed too.
        assertTrue(sent("_update").getJSONObject("update").getBoolean("isFree"));
    }

    @Test
    public void readingApiFollowsTheCurrentFolio() throws Exception {
        FolioViewModel viewModel = _graph.get(FolioViewModel.class);
        ready(new ReadingApiMediator(_webView), "ReadingAPIReady");
        // With no folio open, the initial update leaves out `currentFolio` instead of sending a
        // null.
        assertFalse(sent("_initialize").getJSONObject("update").has("currentFolio"));

        Folio old = new Folio("old");
        Folio current = new Folio("current");
        viewModel.setCurrentFolio(old);
        // Two folios are set in a row so the test can check that only the latest is followed.
        viewModel.setCurrentFolio(current);
        JSONObject json = sent("_update");
        assertEquals("readingService", json.getString("path"));
        // Replacing the folio sends the whole new folio at the service path.
        assertEquals("current", json.getJSONObject("update").getJSONObject("currentFolio").getString("id"));

        String url = lastUrl();
        old.setMagazineTitle("Old");
        // The replaced folio's edits must no longer reach the page.
        assertEquals(url, lastUrl());
        current.setMagazineTitle("Now");
        json = sent("_update");
        // Edits to the current folio go to the narrower `readingService.currentFolio` path.
        assertEquals("readingService.currentFolio", json.getString("path"));
        assertEquals("Now", json.getJSONObject("update").getString("magazineTitle"));
    }

    @Test
    public void badMessagesAreLoggedOrDropped() throws Exception {
        LibraryApiMediator mediator = new LibraryApiMediator(_webView);
        ready(mediator, "LibraryAPIReady");
        // Clears the logs written during the handshake so the checks below count only the bad
        // messages.
        ShadowLog.clear();

        // Truncated JSON must be logged, not thrown.
        mediator.out("{event:");
        assertTrue(ShadowLog.getLogsForTag("JS_BRIDGE").get(0).msg.startsWith("Can't parse JSON"));

        // The action for no service is dropped silently; the known service logs its unknown action.
        ShadowLog.clear();
        mediator.out("{event:{type:'LibraryAPIActions',actions:[{destination:'nowhere',action:'call'},{destination:'libraryService',action:'bogus'}]}}");
        // Exactly one entry: the action for an unknown destination leaves no log line.
        assertEquals(1, ShadowLog.getLogsForTag("JS_BRIDGE").size());
        assertEquals("Unknown JS action: bogus", ShadowLog.getLogsForTag("JS_BRIDGE").get(0).msg);
        // The last URL is still the `_initialize` reply, so neither bad message made the mediator
        // send anything.
        assertTrue(lastUrl().endsWith(",'_initialize')"));
    }
}
