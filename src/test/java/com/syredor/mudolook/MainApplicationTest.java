/*
 * Runs Robolectric tests against the application. They cover state left by start-up, the native
 * library list built from a local feed file and its search filter, the image loader's disc cache
 * naming, and which authentication provider the module chooses. Services come from the
 * application's object graph or from a freshly built ApplicationModule. tearDown releases the
 * ORMLite helper and destroys the image loader singleton, so neither carries into the next test.
 */
package com.syredor.mudolook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.syredor.mudolook.configuration.SettingsService;
import com.syredor.mudolook.distribution.DistributionService;
import com.syredor.mudolook.entitlement.EntitlementService;
import com.syredor.mudolook.persistence.ApplicationOpenHelper;

import java.io.File;
import java.io.FileWriter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {
    private final MainApplication _app = MainApplication.getApplication();

    @After
    public void tearDown() {
        // Gives up this test's hold on the shared database helper, so a later test does not find
        // it still in use.
        OpenHelperManager.releaseHelper();
        // ImageLoader is a process-wide singleton; it is destroyed only when initialised, so the
        // next test can initialise it again.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
    }

    @Test
    public void appStartsAndLibraryListsAndSearchesTheFeed() throws Exception {
        // App start-up must already have stored the viewer version in the UpgradePrefs
        // preferences, before any activity runs.
        assertEquals("31.4.0", _app.getSharedPreferences("UpgradePrefs", 0).getString("oldViewerVersion", null));
        // The database helper in the object graph must be open as soon as the application exists.
        assertTrue(_app.getApplicationGraph().get(ApplicationOpenHelper.class).isOpen());
        // The feed goes into the cache directory and is referenced by a file URI, so the library
        // loads with no network access.
        File feed = new File(_app.getCacheDir(), "library.xml");
        try (FileWriter writer = new FileWriter(feed)) {
            // The file lists Beta before Alpha, yet the expected rows are Alpha, Beta, untitled,
            // so the list must be sorted rather than shown in read order.
            writer.write("<library><folio id='b' title='Beta' date='2024-01-01' free='true'/>"
                    + "<folio id='a' title='Alpha' date='2024-02-01' free='true'/>"
                    + "<folio id='untitled' date='2023-01-01' free='true'/></library>");
        }
        // commit writes synchronously, so the activity built next already sees the new libraryUrl.
        PreferenceManager.getDefaultSharedPreferences(_app).edit().putString("libraryUrl", feed.toURI().toString()).commit();

        // setup drives the activity through create, start and resume before returning it.
        LibraryActivity activity = Robolectric.buildActivity(LibraryActivity.class).setup().get();
        // The activity's layout is the first child of the content frame: child 0 is the search
        // field and child 1 the folio list.
        ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        ListView list = (ListView) layout.getChildAt(1);
        // Each round sleeps 10 ms and then drains the paused main looper, so rows posted from
        // other threads reach the list. It stops at three rows or after 500 rounds, about five
        // seconds.
        for (int i = 0; i < 500 && list.getCount() < 3; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked after the loop, so a timed-out load fails here with the row count it reached.
        assertEquals(3, list.getCount());
        assertEquals("Alpha", list.getItemAtPosition(0));
        assertEquals("Beta", list.getItemAtPosition(1));
        // A folio without a title shows its id.
        assertEquals("untitled", list.getItemAtPosition(2));

        ((EditText) layout.getChildAt(0)).setText("ALP");
        // Idling lets the text change reach the list. Only Alpha may remain, and uppercase ALP
        // matching it shows the search ignores case.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getCount());
        assertEquals("Alpha", list.getItemAtPosition(0));
    }

    @Test
    public void imageCacheNamesFilesWithoutTheQuery() {
        // A new module's loader is used rather than the graph's, so its disc cache can be queried
        // directly.
        ImageLoader loader = new ApplicationModule(_app).provideImageLoader();
        File plain = loader.getDiscCache().get("http://localhost/cover.png");
        // The two URLs differ only in their query, yet they map to one cache file; a different
        // path still maps to a different file.
        assertEquals(plain, loader.getDiscCache().get("http://localhost/cover.png?size=2"));
        assertTrue(!plain.equals(loader.getDiscCache().get("http://localhost/back.png")));
    }

    @Test
    public void authenticationProviderFollowsTheSetting() {
        // With the isAdobeContentViewer preference unset the provider is an EntitlementService.
        // After it is set true, a new module gives a DistributionService, so the choice follows
        // the stored setting.
        SettingsService settings = _app.getApplicationGraph().get(SettingsService.class);
        assertTrue(new ApplicationModule(_app).provideAuthenticationProvider(settings) instanceof EntitlementService);
        PreferenceManager.getDefaultSharedPreferences(_app).edit().putBoolean("isAdobeContentViewer", true).commit();
        assertTrue(new ApplicationModule(_app).provideAuthenticationProvider(settings) instanceof DistributionService);
    }
}
