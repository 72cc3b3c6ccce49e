/*
 * Checks `UpgradeHelper`: version-based entitlement requests, one-time deletion of legacy folders,
 * and migration of a version-1 database. `upgradeFrom` stores an old viewer version and a ticket,
 * then calls `upgradeViewer`; the tests read the resulting flags from the `UpgradePrefs` and
 * `EntitlementPrefs` preference files. Legacy cleanup completes after `upgradeViewer` returns, so
 * tests poll its done flag. The database test builds the old schema by hand and lets
 * `ApplicationOpenHelper` upgrade it on open.
 */
package com.syredor.mudolook.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.syredor.mudolook.MainApplication;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpgradeHelperTest {
    private final MainApplication _app = MainApplication.getApplication();
    private final SharedPreferences _upgradePrefs = _app.getSharedPreferences("UpgradePrefs", Context.MODE_PRIVATE);
    private final SharedPreferences _entitlementPrefs = _app.getSharedPreferences("EntitlementPrefs", Context.MODE_PRIVATE);

    @After
    public void tearDown() {
        OpenHelperManager.releaseHelper();
    }

    private void upgradeFrom(String version) {
        _upgradePrefs.edit().putString("oldViewerVersion", version).commit();
        // A stored ticket gives the upgrade an existing entitlement to act on.
        _entitlementPrefs.edit().putString("entitlementTicket", "ticket").commit();
        _app.getApplicationGraph().get(UpgradeHelper.class).upgradeViewer();
    }

    @Test
    public void freshInstallQueuesNothingAndStoresVersion() {
        // Nothing here calls `upgradeViewer`, yet the version is already recorded and no
        // entitlement flags are set.
        assertEquals("31.4.0", _upgradePrefs.getString("oldViewerVersion", null));
        assertTrue(_entitlementPrefs.getAll().isEmpty());
    }

    @Test
    public void versionBelow31_3QueuesBothRequests() {
        upgradeFrom("31.2");
        // 31.2 is below 31.3, so both device reregistration and authentication are queued.
        assertTrue(_entitlementPrefs.getBoolean("reregisterDevicePending", false));
        assertTrue(_entitlementPrefs.getBoolean("authenticatePending", false));
        assertEquals("31.4.0", _upgradePrefs.getString("oldViewerVersion", null));
    }

    @Test
    public void version31_3QueuesOnlyAuthenticate() {
        upgradeFrom("31.3.0");
        // From 31.3.0 only authentication is queued.
        assertFalse(_entitlementPrefs.getBoolean("reregisterDevicePending", false));
        assertTrue(_entitlementPrefs.getBoolean("authenticatePending", false));
    }

    private void awaitCleanUp() throws InterruptedException {
        // Polls up to 500 times 10 ms, 5 seconds in all, because the done flag may be set after
        // `upgradeViewer` returns.
        for (int i = 0; i < 500 && !_upgradePrefs.getBoolean("cleanUpLegacyFoliosDone", false); i++) {
            Thread.sleep(10);
        }
        assertTrue(_upgradePrefs.getBoolean("cleanUpLegacyFoliosDone", false));
    }

    @Test
    public void legacyFoldersAreDeletedOnce() throws Exception {
        // Waits for any cleanup already under way, so it cannot race with the folders created
        // below.
        awaitCleanUp();
        File root = _app.getExternalFilesDir(null);
        File library = new File(root, ".library/folio");
        File temp = new File(root, ".temp");
        File kept = new File(root, "folios");
        assertTrue(library.mkdirs() && temp.mkdirs() && kept.mkdirs());
        // Resetting the flag makes the next `upgradeViewer` run the cleanup again.
        _upgradePrefs.edit().putBoolean("cleanUpLegacyFoliosDone", false).commit();

        _app.getApplicationGraph().get(UpgradeHelper.class).upgradeViewer();
        awaitCleanUp();
        // The whole `.library` folder goes, not just `folio` inside it, and `.temp` goes too,
        // while `folios` is kept.
        assertFalse(library.getParentFile().exists() || temp.exists());
        assertTrue(kept.exists());

        assertTrue(temp.mkdirs());
        // The done flag is now set, so this run must leave the recreated `.temp` alone; the sleep
        // gives stray background work time to show.
        _app.getApplicationGraph().get(UpgradeHelper.class).upgradeViewer();
        Thread.sleep(200);
        assertTrue(temp.exists());
    }

    @Test
    public void version1DatabaseIsUpgradedKeepingRows() {
        // Releases and deletes the database so the version-1 schema can be built from scratch.
        OpenHelperManager.releaseHelper();
        _app.deleteDatabase("mudolook.db");
        // Columns common to `article` and `otherfoliopart` in the version-1 schema.
        String partColumns = "id, folioId, section, downloadSize, uncompressedSize, md5, downloadPriority, currentServerVersion, "
                + "installedVersion, isInstalled, currentStateChangingOperation, tempFile, localStorageId, localRoot";
        SQLiteDatabase db = _app.openOrCreateDatabase("mudolook.db", Context.MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE article (articleScrollPosition, orientations, title, description, author, kicker, hasPhoto, "
                + "hasVideo, hasAudio, hasSlideshow, isAdvertisement, hideFromToc, portraitPages, landscapePages, "
                + "portraitSmoothScrolling, landscapeSmoothScrolling, targetDimensions, formatVersion, targetViewerVersion, "
                + "portraitThumbnail, landscapeThumbnail, tocThumbnail, lastUpdated, alwaysDisplayOverlays, enableZooming, "
                + "collectionData, `index`, " + partColumns + ")");
        db.execSQL("CREATE TABLE otherfoliopart (" + partColumns + ")");
        db.execSQL("CREATE TABLE folio (id, isFree, entitlementType, installedVersion, localRoot)");
        db.execSQL("CREATE TABLE partdownload (id)");
        db.execSQL("INSERT INTO article (id, title, localStorageId) VALUES ('a1', 'Title', 'store-a1')");
        db.execSQL("INSERT INTO otherfoliopart (id, localStorageId) VALUES ('p1', 'store-p1')");
        // One installed folio (installed version 2, a root) and one remote folio (installed
        // version -1, no entitlement type).
        db.execSQL("INSERT INTO folio VALUES ('installed', 0, 'paid', 2, 'root1'), ('remote', 1, NULL, -1, 'root2')");
        db.setVersion(1);
        db.close();

        ApplicationOpenHelper helper = new ApplicationOpenHelper(_app);
        _app.getApplicationGraph().inject(helper);
        // Opening for writing runs the upgrade from version 1.
        db = helper.getWritableDatabase();

        Cursor folios = db.rawQuery("SELECT volumeId, localRoot, downloadEntitlementType, shouldPersist, isInstantViewable, "
                + "priceAmountMicros FROM folio ORDER BY id", null);
        assertTrue(folios.moveToFirst());
        // The installed folio gets the `internal` volume, keeps its root, has its entitlement type
        // moved to `downloadEntitlementType`, and is marked to persist.
        assertEquals("internal", folios.getString(0));
        assertEquals("root1", folios.getString(1));
        assertEquals("paid", folios.getString(2));
        assertEquals(1, folios.getInt(3));
        assertTrue(folios.moveToNext());
        // The remote folio ends up with no volume, root or entitlement type.
        assertNull(folios.getString(0));
        assertNull(folios.getString(1));
        assertNull(folios.getString(2));
        folios.close();
        // Selecting new columns such as `isTrustedContent` would throw if the upgrade had not
        // added them.
        Cursor article = db.rawQuery("SELECT title, localStorageId, isTrustedContent, shouldPersist, volumeId FROM article", null);
        assertTrue(article.moveToFirst());
        assertEquals("Title", article.getString(0));
        // Existing articles are marked to persist after the upgrade.
        assertEquals(1, article.getInt(3));
        article.close();
        Cursor part = db.rawQuery("SELECT id, shouldPersist FROM otherfoliopart", null);
        assertTrue(part.moveToFirst());
        assertEquals("p1", part.getString(0));
        assertEquals(1, part.getInt(1));
        part.close();
        Cursor dropped = db.rawQuery("SELECT name FROM sqlite_master WHERE name = ?", new String[] { "partdownload" });
        // The `partdownload` table is dropped.
        assertEquals(0, dropped.getCount());
        dropped.close();
        helper.close();
    }
}
