/*
 * Runs one Robolectric test that starts LibraryActivity on a chosen feed and waits for background
 * operations to finish. It then prints either the URL the HTML library page received or the titles
 * in the native list. The libraryUrl and htmlLibrary system properties pick the feed and the
 * library kind. The app's library_url string is the default feed. Nothing is asserted; the output
 * is meant to be read on the console.
 */
package com.syredor.mudolook;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.syredor.mudolook.jsapi.JsApiMediator;
import com.syredor.mudolook.library.operation.OperationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start: runs the app on the library feed at -DlibraryUrl and prints what the library shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        MainApplication app = MainApplication.getApplication();
        // The preferences are committed before the activity is built so it reads them.
        // Boolean.getBoolean is true only when the system property equals "true", ignoring case.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("libraryUrl", System.getProperty("libraryUrl", app.getString(R.string.library_url)))
                .putBoolean("isHtmlLibrary", Boolean.getBoolean("htmlLibrary")).commit();
        LibraryActivity activity = Robolectric.buildActivity(LibraryActivity.class).setup().get();
        OperationManager operationManager = app.getApplicationGraph().get(OperationManager.class);
        // Polls every 100 ms until the operation manager reports no current operations, for at
        // most 100 rounds. A feed that never settles falls through after about ten seconds and
        // prints whatever is shown.
        for (int i = 0; i < 100 && !operationManager.getCurrentOperations().isEmpty(); i++) {
            Thread.sleep(100);
        }
        // The extra half second, followed by idling the main looper, lets results posted back from
        // worker threads reach the views.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup content = activity.findViewById(android.R.id.content);
        // An HTML library places a WebView directly in the content frame; otherwise the native
        // layout is there, with the list as its second child.
        if (content.getChildAt(0) instanceof WebView) {
            WebView webView = (WebView) content.getChildAt(0);
            // Gets the bridge object that the HTML library fragment registered on the WebView
            // under its interface name.
            JsApiMediator mediator = (JsApiMediator) shadowOf(webView).getJavascriptInterface(HtmlLibraryFragment.JAVASCRIPT_INTERFACE);
            // Sends the JSON events the page's script would send, first BridgeInitialized and then
            // LibraryAPIReady, so the app treats the library page as ready and answers it.
            mediator.out("{\"event\":{\"type\":\"BridgeInitialized\",\"bridgeLocation\":\"libraryBridge\"}}");
            mediator.out("{\"event\":{\"type\":\"LibraryAPIReady\",\"version\":\"1.0\",\"id\":\"library\"}}");
            shadowOf(Looper.getMainLooper()).idle();
            // The app answers the page through the WebView, so the last URL it loaded shows what
            // the page receives.
            System.out.println("HTML library, the page receives: " + shadowOf(webView).getLastLoadedUrl());
        } else {
            ListView list = (ListView) ((ViewGroup) content.getChildAt(0)).getChildAt(1);
            System.out.println("Native library, " + list.getCount() + " folios:");
            for (int i = 0; i < list.getCount(); i++) {
                System.out.println("  " + list.getItemAtPosition(i));
            }
        }
        // Releases the database helper at the end of the run.
        OpenHelperManager.releaseHelper();
    }
}
