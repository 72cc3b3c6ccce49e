package com.syredor.mudolook;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NativeLibraryFragmentTest {
    @Rule public TemporaryFolder _tmp = new TemporaryFolder();

    @After
    public void tearDown() {
        OpenHelperManager.releaseHelper();
    }

    private static List<Object> titles(ListAdapter adapter) {
        List<Object> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            titles.add(adapter.getItem(i));
        }
        return titles;
    }

    @Test
    public void listsTheUpdatedLibraryAndNarrowsItOnSearch() throws Exception {
        File feed = _tmp.newFile();
        Files.writeString(feed.toPath(), "<library><folio id='1' title='Spring Issue' date='2024-03-01' free='true'/>"
                + "<folio id='2' title='Summer Issue' date='2024-06-01' free='true'/>"
                + "<folio id='3' title='Autumn Special' date='2024-09-01' free='true'/></library>");
        PreferenceManager.getDefaultSharedPreferences(MainApplication.getApplication()).edit()
                .putBoolean("isHtmlLibrary", false).putString("libraryUrl", feed.toURI().toString()).commit();

        LibraryActivity activity = Robolectric.buildActivity(LibraryActivity.class).setup().get();
        ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        ListAdapter adapter = ((ListView) layout.getChildAt(1)).getAdapter();
        for (long end = System.currentTimeMillis() + 10000; adapter.getCount() < 3 && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(List.of("Autumn Special", "Summer Issue", "Spring Issue"), titles(adapter));

        ((EditText) layout.getChildAt(0)).setText("issue");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("Summer Issue", "Spring Issue"), titles(adapter));
    }
}
