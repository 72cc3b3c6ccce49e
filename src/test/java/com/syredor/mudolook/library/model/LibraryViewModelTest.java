/*
 * Checks which folios the library view model lists and in what order, by writing folios straight
 * into the shared `LibraryModel` and recomputing. `shown` sets the `isAdobeContentViewer`
 * preference before each recomputation, so one test can compare both viewer rules on the same
 * folios. One test drives real download and archive operations and waits on the view model's
 * changed signal, since those finish off the test thread. Filtering applies across both viewer
 * modes, and the sort order is checked on a single mixed set.
 */
package com.syredor.mudolook.library.model;

import static org.junit.Assert.*;

import android.preference.PreferenceManager;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.syredor.mudolook.MainApplication;
import com.syredor.mudolook.library.operation.FolioArchive;
import com.syredor.mudolook.library.operation.FolioDownload;
import com.syredor.mudolook.library.operation.OperationManager;
import com.syredor.mudolook.model.Folio;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class LibraryViewModelTest {
    @Rule public TemporaryFolder _tmp = new TemporaryFolder();
    /**
     * Taken from the same graph as the view model, so folios put here are the ones
     * `updateDisplayableFolios` reads.
     */
    private final LibraryModel _model = MainApplication.getApplication().getApplicationGraph().get(LibraryModel.class);
    private final LibraryViewModel _viewModel = MainApplication.getApplication().getApplicationGraph().get(LibraryViewModel.class);

    @After
    public void tearDown() {
        OpenHelperManager.releaseHelper();
    }

    /**
     * Puts a new folio straight into the model's map under its id; callers chain setters on the
     * returned folio.
     */
    private Folio add(String id, boolean isFree) {
        Folio folio = new Folio(id);
        folio.setFree(isFree);
        _model.getFolios().put(id, folio);
        return folio;
    }

    /**
     * Writes the viewer preference with a synchronous `commit` before recomputing, so the
     * recomputation sees it, then returns the listed ids in display order.
     */
    private List<String> shown(boolean isAdobeContentViewer) {
        PreferenceManager.getDefaultSharedPreferences(MainApplication.getApplication()).edit()
                .putBoolean("isAdobeContentViewer", isAdobeContentViewer).commit();
        _viewModel.updateDisplayableFolios();
        List<String> ids = new ArrayList<>();
        for (Folio folio : _viewModel.getDisplayableFolios()) {
            ids.add(folio.getId());
        }
        return ids;
    }

    @Test
    public void keepsFoliosByTheRulesOfEachViewer() throws Exception {
        add("free", true);
        File root = _tmp.newFolder();
        // A root containing `Folio.xml` is what makes this folio count as viewable without being
        // free.
        new File(root, "Folio.xml").createNewFile();
        add("viewable", false).setRoot(root);
        Folio busy = add("busy", false);
        // A folio with an operation running on it counts as busy.
        busy.setCurrentStateChangingOperation(new FolioArchive(busy));
        add("entitled", false).setEntitlementType("purchase");
        add("priced", false).setPrice("1.99");
        Folio none = add("none", false);
        // Empty entitlement type and price must count as absent, so `none` is kept by neither
        // rule.
        none.setEntitlementType("");
        none.setPrice("");

        // The content viewer keeps only free or viewable folios. The other viewer also keeps busy,
        // entitled and priced ones, but still drops `none`.
        assertEquals(Set.of("free", "viewable"), new HashSet<>(shown(true)));
        assertEquals(Set.of("free", "viewable", "busy", "entitled", "priced"), new HashSet<>(shown(false)));
    }

    @Test
    public void contentViewerListFollowsDownloadsAndArchives() throws Exception {
        File zip = _tmp.newFile("content.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // The archive holds just an empty `Folio.xml`, enough for the unpacked folio to become
            // viewable.
            out.putNextEntry(new ZipEntry("Folio.xml"));
        }
        Folio paid = add("paid", false);
        // The root does not exist yet, so before the download the content viewer lists nothing.
        paid.setRoot(new File(_tmp.getRoot(), "paid"));
        paid.setContentUrl(zip.toURI().toString());
        assertEquals(List.of(), shown(true));
        Semaphore changed = new Semaphore(0);
        // Released on every change signal; `tryAcquire` below waits up to 10 seconds for each
        // asynchronous operation to be reflected.
        _viewModel.getChangedSignal().add(data -> changed.release());
        OperationManager operations = MainApplication.getApplication().getApplicationGraph().get(OperationManager.class);

        operations.start(new FolioDownload(paid));
        assertTrue(changed.tryAcquire(10, TimeUnit.SECONDS));
        // After the download the paid folio is viewable, so the content viewer lists it.
        assertEquals(List.of(paid), _viewModel.getDisplayableFolios());
        operations.start(new FolioArchive(paid));
        assertTrue(changed.tryAcquire(10, TimeUnit.SECONDS));
        // Archiving deletes the content, so it drops out again.
        assertEquals(List.of(), _viewModel.getDisplayableFolios());
    }

    @Test
    public void filtersOnTitleNumberAndProductIdIgnoringCase() {
        add("a", true).setMagazineTitle("Spring");
        add("b", true).setFolioNumber("No. 7");
        add("c", true).setProductId("com.x.spr");
        add("d", true);

        _viewModel.setFilterConstraint("SPR");
        // The match is on any of title, folio number or product id, ignoring case: `SPR` hits
        // title `Spring` (a) and product id `com.x.spr` (c).
        assertEquals(Set.of("a", "c"), new HashSet<>(shown(false)));
        _viewModel.setFilterConstraint("no. 7");
        // `b` still shows under the content viewer rule because it is free; the filter applies in
        // both modes.
        assertEquals(List.of("b"), shown(true));
        _viewModel.setFilterConstraint("");
        // An empty constraint filters nothing out.
        assertEquals(4, shown(false).size());
    }

    @Test
    public void sortsByDateNewestFirstThenTitleNumberAndStage() {
        add("old", true).setDate(new Date(1000));
        _model.getFolios().get("old").setMagazineTitle("A");
        add("new", true).setDate(new Date(2000));
        add("undated", true);
        for (String id : new String[] {"t1", "t2", "stage"}) {
            Folio folio = add(id, true);
            folio.setDate(new Date(1000));
            folio.setMagazineTitle(id.equals("t2") ? "b" : "B");
            folio.setFolioNumber(id.equals("t2") ? "1" : "2");
            folio.setStage(id.equals("stage"));
        }

        // Undated first, then newest date. Among the folios dated 1000, title `A` comes first.
        // `t2` (title `b`, number 1) precedes the title-`B` number-2 pair, and of that equal pair
        // the stage folio comes before the other.
        assertEquals(List.of("undated", "new", "old", "t2", "stage", "t1"), shown(false));
    }
}
