/*
 * Exercises `FolioDownload` and `FolioArchive` against real zip files in a temporary folder,
 * together with the `DownloadManager` queue they share. Most tests run operations through
 * `LibraryUpdateTest.run`, which starts them on the `OperationManager` and waits for them to be
 * removed. `currentOperations` records what each folio change signal reports as the running
 * operation. Queue behaviour is checked through `monitor` and `clearDownloadQueueExceptTop`: the
 * last download monitored is the top one and survives a clear.
 */
package com.syredor.mudolook.library.operation;

import static org.junit.Assert.*;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.syredor.mudolook.MainApplication;
import com.syredor.mudolook.model.Folio;
import com.syredor.mudolook.utils.FileUtils;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class FolioDownloadTest {
    @Rule public TemporaryFolder _tmp = new TemporaryFolder();
    private final DownloadManager _manager = downloadManager();

    /**
     * Gets the graph's `DownloadManager` by injecting a throwaway download and reading its
     * injected field, so the test can use the same manager the operations get.
     */
    private static DownloadManager downloadManager() {
        FolioDownload probe = new FolioDownload(new Folio("probe"));
        MainApplication.getApplication().getApplicationGraph().inject(probe);
        return probe._downloadManager;
    }

    @After
    public void tearDown() {
        OpenHelperManager.releaseHelper();
    }

    private Folio folio(String id) {
        Folio folio = new Folio(id);
        // Roots sit under `folios/`, so the archive a download stores beside a root can be checked
        // in the same folder.
        folio.setRoot(new File(_tmp.getRoot(), "folios/" + id));
        return folio;
    }

    /**
     * Appends the folio's current operation on every change signal. The list is synchronized
     * because operations may signal from their worker thread.
     */
    private static List<Object> currentOperations(Folio folio) {
        List<Object> operations = Collections.synchronizedList(new ArrayList<>());
        folio.getChangedSignal().add(changes -> operations.add(folio.getCurrentStateChangingOperation()));
        return operations;
    }

    @Test
    public void downloadUnpacksArchiveAndCountsBytes() throws Exception {
        File zip = _tmp.newFile("a.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("article/page.html"));
            // 3000 uncompressed bytes plus the 4 bytes of `<f/>` make the 3004 extracted bytes
            // asserted below.
            out.write(new byte[3000]);
            out.putNextEntry(new ZipEntry("Folio.xml"));
            out.write("<f/>".getBytes());
        }
        Folio folio = folio("a");
        folio.setContentUrl(zip.toURI().toString());
        List<Object> operations = currentOperations(folio);
        FolioDownload older = new FolioDownload(folio("b"));
        // Monitored before the real download, so it is below it in the queue.
        _manager.monitor(older);
        FolioDownload download = new FolioDownload(folio);
        LibraryUpdateTest.run(download);

        assertNull(download.getThrowable());
        // The folio signals twice: once with the download set as its operation, once with it
        // cleared.
        assertEquals(Arrays.asList(download, null), operations);
        assertTrue(folio.isViewable());
        assertEquals(3000, new File(folio.getRoot(), "article/page.html").length());
        assertEquals(zip.length(), download.getProgress().getTotalBytes());
        // Total and downloaded bytes are the compressed archive's size; extracted bytes count the
        // uncompressed entries.
        assertEquals(zip.length(), download.getProgress().getBytesDownloaded());
        assertEquals(3004, download.getProgress().getBytesExtracted());
        // The fetched archive beside the root is deleted after unpacking.
        assertFalse(new File(_tmp.getRoot(), "folios/a.zip").exists());
        // The finished download leaves the stack (a removed-signal handler after the test's own),
        // so the older one is then on top.
        Thread.sleep(200);
        _manager.clearDownloadQueueExceptTop();
        // Clearing cancels everything but the top, so the older download survives only if the
        // finished one has left the queue.
        assertFalse(older.isCanceled());
    }

    /**
     * Builds an archive whose entries each hold 3000 zero bytes.
     */
    private File zip(String name, String... entries) throws Exception {
        File zip = _tmp.newFile(name);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (String entry : entries) {
                out.putNextEntry(new ZipEntry(entry));
                out.write(new byte[3000]);
            }
        }
        return zip;
    }

    @Test
    public void failedOrCancelledUnpackLeavesNoContent() throws Exception {
        Folio failed = folio("a");
        // The second entry can't be written: its folder is the first entry's file.
        failed.setContentUrl(zip("a.zip", "page", "page/part").toURI().toString());
        FolioDownload download = new FolioDownload(failed);
        LibraryUpdateTest.run(download);
        assertNotNull(download.getThrowable());
        assertFalse(failed.isViewable());

        Folio cancelled = folio("b");
        cancelled.setContentUrl(zip("b.zip", "1", "2", "3").toURI().toString());
        boolean[] viewableWhileUnpacking = {false};
        // The override doubles as a probe: every poll also records whether the folio ever looked
        // viewable mid-unpack.
        FolioDownload cancelling = new FolioDownload(cancelled) {
            // Cancelled once the first entry's bytes are extracted.
            @Override
            public boolean isCanceled() {
                viewableWhileUnpacking[0] |= cancelled.isViewable();
                return getProgress().getBytesExtracted() > 0;
            }
        };
        // `doWork` runs directly on the test thread, bypassing injection, so the dependencies are
        // set by hand.
        cancelling._downloadManager = _manager;
        cancelling._fileUtils = new FileUtils();
        cancelling.doWork();
        // Exactly one entry's 3000 bytes are counted, so unpacking stopped before the second
        // entry.
        assertEquals(3000, cancelling.getProgress().getBytesExtracted());
        assertFalse(viewableWhileUnpacking[0] || cancelled.isViewable());
        // Nothing is left beside the roots either: no archive, no half-unpacked folder.
        assertArrayEquals(new String[0], new File(_tmp.getRoot(), "folios").list());
    }

    @Test
    public void archiveDeletesContentAndDropsThatFoliosDownloads() throws Exception {
        Folio folio = folio("a");
        folio.getRoot().mkdirs();
        new File(folio.getRoot(), "Folio.xml").createNewFile();
        // `own` is monitored last and so is on top, with `other` under it.
        FolioDownload other = new FolioDownload(folio("b")), own = new FolioDownload(folio);
        _manager.monitor(other);
        _manager.monitor(own);
        FolioArchive archive = new FolioArchive(folio);
        LibraryUpdateTest.run(archive);

        assertNull(archive.getThrowable());
        assertFalse(folio.getRoot().exists());
        // Archiving a folio cancels the downloads queued for it.
        assertTrue(own.isCanceled());
        _manager.clearDownloadQueueExceptTop();
        // `other` survives the clear, so cancelling `own` also took it off the top of the queue.
        assertFalse(other.isCanceled());
    }

    @Test
    public void clearCancelsAllButNewestAndCancelledDownloadsDoNotRun() throws Exception {
        Folio folio = folio("a");
        List<Object> operations = currentOperations(folio);
        // Two downloads for folio `a` and a newer one for `b`, monitored in that order.
        FolioDownload first = new FolioDownload(folio), second = new FolioDownload(folio), newest = new FolioDownload(folio("b"));
        _manager.monitor(first);
        _manager.monitor(second);
        _manager.monitor(newest);
        _manager.clearDownloadQueueExceptTop();

        assertTrue(first.isCanceled() && second.isCanceled());
        assertFalse(newest.isCanceled());
        LibraryUpdateTest.run(first);
        assertNull(first.getThrowable());
        // A cancelled download finishes without error and never sets itself as the folio's
        // operation, so no change was recorded.
        assertTrue(operations.isEmpty());
    }
}
