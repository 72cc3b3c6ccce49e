/*
 * Checks the operations that rewrite the library: `LibraryUpdate` reads a local XML feed named by
 * the `libraryUrl` preference, and `SignOut` clears the entitlement ticket. `run` starts an
 * operation on the app's `OperationManager` and blocks until its removed signal fires; the
 * download tests share it. Each test counts the view model's change signals in `_changed`, so a
 * success must release a permit and a failure must not.
 */
package com.syredor.mudolook.library.operation;

import static org.junit.Assert.*;

import android.content.Context;
import android.preference.PreferenceManager;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.syredor.mudolook.MainApplication;
import com.syredor.mudolook.library.model.LibraryModel;
import com.syredor.mudolook.library.model.LibraryViewModel;
import com.syredor.mudolook.model.Folio;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.v1.XmlPullParserException;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import dagger.ObjectGraph;

@RunWith(RobolectricTestRunner.class)
public class LibraryUpdateTest {
    @Rule public TemporaryFolder _tmp = new TemporaryFolder();
    private final MainApplication _app = MainApplication.getApplication();
    private final ObjectGraph _graph = _app.getApplicationGraph();
    private final LibraryModel _model = _graph.get(LibraryModel.class);
    /**
     * Counts change signals from the view model; permits accumulate, so each `tryAcquire` consumes
     * one signal.
     */
    private final Semaphore _changed = new Semaphore(0);

    @Before
    public void setUp() {
        _graph.get(LibraryViewModel.class).getChangedSignal().add(data -> _changed.release());
    }

    @After
    public void tearDown() {
        OpenHelperManager.releaseHelper();
    }

    /**
     * Package-visible so other operation tests can run an operation to completion and then inspect
     * it; it fails if the operation is not removed within 10 seconds.
     */
    static void run(Operation<?> operation) throws InterruptedException {
        CountDownLatch removed = new CountDownLatch(1);
        operation.getRemovedSignal().add(op -> removed.countDown());
        MainApplication.getApplication().getApplicationGraph().get(OperationManager.class).start(operation);
        assertTrue(removed.await(10, TimeUnit.SECONDS));
    }

    private void feed(String folios) throws Exception {
        File file = _tmp.newFile();
        // Wraps the given folio elements in a `library` root and points the preference at the
        // file's URI.
        Files.writeString(file.toPath(), "<library>" + folios + "</library>");
        PreferenceManager.getDefaultSharedPreferences(_app).edit().putString("libraryUrl", file.toURI().toString()).commit();
    }

    private Folio putFreeFolio(String id) {
        Folio folio = new Folio(id);
        folio.setFree(true);
        _model.getFolios().put(id, folio);
        return folio;
    }

    @Test
    public void updateAddsRemovesAndUpdatesFoliosInPlace() throws Exception {
        List<Folio> added = new ArrayList<>(), removed = new ArrayList<>();
        _model.getFolios().getAddSignal().add(added::addAll);
        _model.getFolios().getRemoveSignal().add(removed::addAll);
        feed("<folio id='a' productId='p.a' title='A' folioNumber='1' date='2024-01-02' free='true' stage='true'"
                + " entitlementType='purchase' contentUrl='a.zip'/><folio id='b' title='B' price='1.99'/>");
        LibraryUpdate update = new LibraryUpdate();
        run(update);

        assertNull(update.getThrowable());
        assertTrue(_changed.tryAcquire(10, TimeUnit.SECONDS));
        Folio a = _model.getFolios().get("a"), b = _model.getFolios().get("b");
        // Both new folios arrive in feed order through the map's add signal.
        assertEquals(List.of(a, b), added);
        // Roots are placed under the app's files directory as `folios/<id>`.
        assertEquals(new File(_app.getFilesDir(), "folios/a"), a.getRoot());
        // The relative `contentUrl` is resolved against the feed's own URI.
        assertEquals(new File(_tmp.getRoot(), "a.zip").toURI().toString(), a.getContentUrl());
        // `date='2024-01-02'` parses to the feed's day at midnight UTC in epoch milliseconds.
        assertEquals(1704153600000L, a.getDate().getTime());
        assertTrue(a.isFree() && a.isStage());
        // Joins four fields into one string so a single assertion covers them.
        assertEquals("p.a 1 purchase 1.99", a.getProductId() + " " + a.getFolioNumber() + " " + a.getEntitlementType() + " " + b.getPrice());

        // The second feed drops `b`, adds `c`, and gives `a` only a title.
        feed("<folio id='a' title='A2'/><folio id='c'/>");
        run(new LibraryUpdate());
        // Updating keeps the existing instance, so observers of `a` keep working.
        assertSame(a, _model.getFolios().get("a"));
        assertEquals("A2", a.getMagazineTitle());
        assertFalse(a.isFree() || a.isStage());
        // Attributes missing from the new feed reset to their defaults instead of keeping the
        // earlier values.
        assertNull(a.getDate());
        assertEquals(List.of(b), removed);
        assertEquals(Set.of("a", "c"), _model.getFolios().keySet());
    }

    @Test
    public void failedUpdateLeavesModelAndDoesNotSignal() throws Exception {
        putFreeFolio("x");
        // The second `folio` element is cut off, so parsing fails after `y` has been read.
        feed("<folio id='y'/><folio");
        LibraryUpdate update = new LibraryUpdate();
        run(update);

        assertTrue(update.getThrowable() instanceof XmlPullParserException);
        // The model keeps only its old folio: nothing from the half-read feed was applied.
        assertEquals(Set.of("x"), _model.getFolios().keySet());
        // The update must still clear itself as the model's running operation.
        assertNull(_model.getCurrentStateChangingOperation());
        // Gives a late change signal time to arrive before checking that none came.
        Thread.sleep(300);
        assertEquals(0, _changed.availablePermits());
    }

    @Test
    public void signOutRemovesTicketAndSignals() throws Exception {
        Folio x = putFreeFolio("x");
        _app.getSharedPreferences("EntitlementPrefs", Context.MODE_PRIVATE).edit().putString("entitlementTicket", "t").commit();
        SignOut signOut = new SignOut();
        run(signOut);

        assertNull(signOut.getThrowable());
        assertTrue(_changed.tryAcquire(10, TimeUnit.SECONDS));
        // The free folio stays listed after sign-out.
        assertEquals(List.of(x), _graph.get(LibraryViewModel.class).getDisplayableFolios());
        assertFalse(_app.getSharedPreferences("EntitlementPrefs", Context.MODE_PRIVATE).contains("entitlementTicket"));
    }
}
