/*
 * Brings stored data forward after a version change. upgradeViewer compares the version saved in
 * the "UpgradePrefs" preferences with MainApplication.VIEWER_VERSION, queues entitlement work for
 * older versions and then saves the current version. upgradeDatabase applies cumulative SQLite
 * schema steps chosen by the old database version. Two Runnables delete files and then set a
 * boolean done flag in the same preferences; the IfNeeded methods queue them on the background
 * executor only while that flag is unset. A "cleanDataOnFirstUpgrade" entry in the "library"
 * assets folder enables the full file wipe and the dropping of the content tables.
 */
package com.syredor.mudolook.persistence;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syredor.mudolook.MainApplication;
import com.syredor.mudolook.entitlement.EntitlementService;
import com.syredor.mudolook.utils.FileUtils;
import com.syredor.mudolook.utils.SharedPreferencesFactory;
import com.syredor.mudolook.utils.Version;
import com.syredor.mudolook.utils.concurrent.BackgroundExecutor;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * A class to help upgrading storage after a viewer upgrade.
 */
@Singleton
public class UpgradeHelper {
   /**
    * Set by the injection adapter after construction and null before then, so upgradeViewer and
    * the cleanup runnables must not run before injection.
    */
   @Inject
   SharedPreferencesFactory _sharedPreferencesFactory;
   @Inject
   EntitlementService _entitlementService;
   @Inject
   FileUtils _fileUtils;
   @Inject
   BackgroundExecutor _backgroundExecutor;

   protected Runnable _cleanUpLegacyFolios = new Runnable()
   {
      @Override
      public void run()
      {
         SharedPreferences oldPrefs = _sharedPreferencesFactory.getSharedPreferences("UpgradePrefs", Context.MODE_PRIVATE);
         // rootDir is the app-specific external files directory; each legacy folder name below is
         // resolved inside it.
         File rootDir = MainApplication.getAppContext().getExternalFilesDir(null);
         String[] dirNames = new String[] { ".library", ".previews", ".temp" };
         for (String dirName : dirNames)
         {
            File dirFile = _fileUtils.createFile(rootDir, dirName);
            // A missing name or a plain file with that name is skipped, so repeated runs do no
            // harm.
            if (dirFile.exists() && dirFile.isDirectory())
               _fileUtils.recursiveDelete(dirFile, null);
         }

         // The done flag is written only after the deletions, so a run interrupted before this
         // point is queued again on a later call; apply() saves the flag asynchronously.
         SharedPreferences.Editor editor = oldPrefs.edit();
         editor.putBoolean("cleanUpLegacyFoliosDone", true);
         editor.apply();
      }
   };

   /**
    * Deletes everything in the external files directory and the cache directory,
    * then records that this cleanup has been done.
    */
   protected Runnable _cleanUpAbrilFolios = new Runnable()
   {
      @Override
      public void run()
      {
         SharedPreferences oldPrefs = _sharedPreferencesFactory.getSharedPreferences("UpgradePrefs", Context.MODE_PRIVATE);
         File topDir = MainApplication.getAppContext().getExternalFilesDir(null);
         File cacheDir = MainApplication.getAppContext().getCacheDir();
         // The whole external files tree and the cache directory are passed, not selected
         // subfolders as in the legacy cleanup.
         _fileUtils.recursiveDelete(topDir, null);
         _fileUtils.recursiveDelete(cacheDir, null);

         // As with the legacy cleanup, the flag comes last so an interrupted wipe is retried.
         SharedPreferences.Editor editor = oldPrefs.edit();
         editor.putBoolean("cleanUpAbrilFoliosDone", true);
         editor.apply();
      }
   };

   /**
    * Both cleanup checks run on every call, whatever the versions, and are limited only by their
    * done flags. The version steps run only when the stored and current versions differ, so a
    * second call after setCurrentVersion changes nothing.
    */
   public void upgradeViewer() {
      Version newVersion = MainApplication.VIEWER_VERSION;
      // Yields 0.0.0 when no version has ever been saved.
      Version oldVersion = getOldVersion();

      // Remove the legacy folio directories from the external files directory.
      cleanUpLegacyViewerFoliosIfNeeded();

      // A "cleanDataOnFirstUpgrade" marker in the library assets requests a one-time wipe of old data.
      boolean cleanupAbrilOnFirstUpgrade = false;
      // An IOException while listing the assets leaves the flag false, so no wipe is requested.
      try
      {
         cleanupAbrilOnFirstUpgrade = Arrays.asList(MainApplication.getAppContext().getAssets().list("library")).contains("cleanDataOnFirstUpgrade");
      }
      catch (IOException e)
      {
      }
      if (cleanupAbrilOnFirstUpgrade)
         cleanUpAbrilFoliosIfNeeded();

      if (!oldVersion.equals(newVersion)) {
         // If a stored entitlement ticket exists, the code treats this as an upgrade from 0.0.0,
         // so both queue calls below run.
         if (oldVersion.equals(new Version(0,0,0)) && !oldPreferencesFound()) {
            // No stored version and no old entitlement data: nothing to upgrade.
            setCurrentVersion();
            return;
         }

         // The checks are independent, not else-if. Example: a stored 31.2 is below both 31.3 and
         // 31.4, so both the re-registration and the authentication are queued; a stored 31.3.x
         // queues only authentication.
         if (oldVersion.compareTo(new Version(31,3)) < 0) {
            _entitlementService.queueReregisterDevice();
         }

         if (oldVersion.compareTo(new Version(31,4)) < 0) {
            _entitlementService.queueAuthenticate();
         }

         // Saved only after the queue calls, so a crash before this line repeats the steps on the
         // next call.
         setCurrentVersion();
      }
   }

   /**
    * Each step tests oldVersion on its own, so the steps add up: an old version of 1 runs the
    * steps for 2 through 7 in order. Each table change is guarded by tableExists, so an absent
    * table skips its step instead of failing.
    */
   public void upgradeDatabase(SQLiteDatabase db, int oldVersion, int newVersion) {
      if (oldVersion < 2) {
         if (tableExists(db, "article")) {
            // The rebuild copies with SELECT *, which matches columns by position, so the old
            // table must have the same number of columns in the same order as this definition.
            db.execSQL("CREATE TABLE `article_temp` (`articleScrollPosition` BLOB , `orientations` VARCHAR , `title` VARCHAR , `description` TEXT , `author` VARCHAR , `kicker` VARCHAR , `hasPhoto` SMALLINT , `hasVideo` SMALLINT , `hasAudio` SMALLINT , `hasSlideshow` SMALLINT , `isAdvertisement` SMALLINT , `hideFromToc` SMALLINT , `portraitPages` INTEGER , `landscapePages` INTEGER , `portraitSmoothScrolling` SMALLINT , `landscapeSmoothScrolling` SMALLINT , `targetDimensions` BLOB , `formatVersion` BLOB , `targetViewerVersion` BLOB , `portraitThumbnail` VARCHAR , `landscapeThumbnail` VARCHAR , `tocThumbnail` VARCHAR , `lastUpdated` VARCHAR , `alwaysDisplayOverlays` SMALLINT , `enableZooming` SMALLINT , `collectionData` TEXT , `index` INTEGER , `id` VARCHAR , `folioId` VARCHAR , `section` VARCHAR , `downloadSize` BIGINT , `uncompressedSize` BIGINT , `md5` VARCHAR , `downloadPriority` VARCHAR , `currentServerVersion` INTEGER , `installedVersion` INTEGER , `isInstalled` SMALLINT , `currentStateChangingOperation` VARCHAR , `tempFile` BLOB , `localStorageId` VARCHAR , `localRoot` BLOB , PRIMARY KEY (`localStorageId`) );");
            db.execSQL("INSERT INTO `article_temp` SELECT * FROM `article`;");
            // The old table is dropped before the rename because the rename fails while a table
            // named `article` still exists.
            db.execSQL("DROP TABLE `article`;");
            db.execSQL("ALTER TABLE `article_temp` RENAME TO `article`;");
         }
         if (tableExists(db, "otherfoliopart")) {
            db.execSQL("CREATE TABLE `otherfoliopart_temp` (`id` VARCHAR , `folioId` VARCHAR , `section` VARCHAR , `downloadSize` BIGINT , `uncompressedSize` BIGINT , `md5` VARCHAR , `downloadPriority` VARCHAR , `currentServerVersion` INTEGER , `installedVersion` INTEGER , `isInstalled` SMALLINT , `currentStateChangingOperation` VARCHAR , `tempFile` BLOB , `localStorageId` VARCHAR , `localRoot` BLOB , PRIMARY KEY (`localStorageId`) );");
            db.execSQL("INSERT INTO `otherfoliopart_temp` SELECT * FROM `otherfoliopart`;");
            db.execSQL("DROP TABLE `otherfoliopart`;");
            db.execSQL("ALTER TABLE `otherfoliopart_temp` RENAME TO `otherfoliopart`;");
         }
         // Dropped with IF EXISTS and no tableExists check, since a missing table is harmless
         // here.
         db.execSQL("DROP TABLE IF EXISTS `partdownload`;");
      }

      // Added "isInstantViewable" and "storeDescription" fields to folio table.
      if (oldVersion < 3) {
         if (tableExists(db, "folio")) {
            // Rows that already exist get NULL in the added columns.
            db.execSQL("ALTER TABLE `folio` ADD COLUMN `isInstantViewable` SMALLINT;");
            db.execSQL("ALTER TABLE `folio` ADD COLUMN `storeDescription` TEXT;");
         }
      }

      if (oldVersion < 4) {
         if (tableExists(db, "article")) {
            db.execSQL("ALTER TABLE `article` ADD COLUMN `isTrustedContent` SMALLINT;");
         }
         if (tableExists(db, "folio")) {
            db.execSQL("ALTER TABLE `folio` ADD `downloadEntitlementType` VARCHAR;");
            // Only installed rows (installedVersion above -1) are filled in: isFree 1 gives
            // 'free', isFree 0 copies entitlementType, and any other isFree value gives NULL
            // because the CASE has no ELSE.
            db.execSQL("UPDATE `folio` SET `downloadEntitlementType` = CASE `isFree` WHEN 1 THEN 'free' WHEN 0 THEN `entitlementType` END WHERE `installedVersion` > -1;");
         }
      }

      if (oldVersion < 5) {
         if (tableExists(db, "folio")) {
            db.execSQL("ALTER TABLE `folio` ADD `priceAmountMicros` VARCHAR;");
            db.execSQL("ALTER TABLE `folio` ADD `priceCurrencyCode` VARCHAR;");
         }
      }

      if (oldVersion < 6) {
         if (tableExists(db, "folio")) {
            db.execSQL("ALTER TABLE `folio` ADD `shouldPersist` SMALLINT;");
            db.execSQL("UPDATE `folio` SET `shouldPersist` = 1;");

            db.execSQL("ALTER TABLE `folio` ADD `volumeId` VARCHAR;");
            // Folios that are not installed lose localRoot, and installed folios are placed on the
            // 'internal' volume. The volumeId columns added below for the other tables stay NULL.
            db.execSQL("UPDATE `folio` SET `localRoot` = NULL WHERE `installedVersion` == -1;");
            db.execSQL("UPDATE `folio` SET `volumeId` = 'internal' WHERE `installedVersion` > -1;");
         }
         if (tableExists(db, "article")) {
            db.execSQL("ALTER TABLE `article` ADD `shouldPersist` SMALLINT;");
            db.execSQL("UPDATE `article` SET `shouldPersist` = 1;");
            db.execSQL("ALTER TABLE `article` ADD `volumeId` VARCHAR;");
         }
         if (tableExists(db, "section")) {
            db.execSQL("ALTER TABLE `section` ADD `shouldPersist` SMALLINT;");
            db.execSQL("UPDATE `section` SET `shouldPersist` = 1;");
            db.execSQL("ALTER TABLE `section` ADD `volumeId` VARCHAR;");
         }
         if (tableExists(db, "otherfoliopart")) {
            db.execSQL("ALTER TABLE `otherfoliopart` ADD `shouldPersist` SMALLINT;");
            db.execSQL("UPDATE `otherfoliopart` SET `shouldPersist` = 1;");
            db.execSQL("ALTER TABLE `otherfoliopart` ADD `volumeId` VARCHAR;");
         }
      }

      boolean cleanupAbrilOnFirstUpgrade = false;
      try
      {
         // The marker is read again here because upgradeDatabase does not receive the flag
         // computed in upgradeViewer.
         cleanupAbrilOnFirstUpgrade = Arrays.asList(MainApplication.getAppContext().getAssets().list("library")).contains("cleanDataOnFirstUpgrade");
      }
      catch (IOException e)
      {
      }
      // This runs after the earlier steps, so it discards their changes. Example: an old version
      // of 3 with the marker runs steps 3 to 6 and then drops every content table.
      if (oldVersion < 7 && cleanupAbrilOnFirstUpgrade) {
         db.execSQL("DROP TABLE IF EXISTS `folio`;");
         db.execSQL("DROP TABLE IF EXISTS `article`;");
         db.execSQL("DROP TABLE IF EXISTS `otherfoliopart`;");
         db.execSQL("DROP TABLE IF EXISTS `section`;");
         db.execSQL("DROP TABLE IF EXISTS `foliodownload`;");
         db.execSQL("DROP TABLE IF EXISTS `sectiondownload`;");
         db.execSQL("DROP TABLE IF EXISTS `folioupdate`;");
         db.execSQL("DROP TABLE IF EXISTS `folioarchive`;");
         db.execSQL("DROP TABLE IF EXISTS `sectionupdate`;");
         db.execSQL("DROP TABLE IF EXISTS `subscription`;");
         db.execSQL("DROP TABLE IF EXISTS `foliopreviewrecord`;");
      }
   }

   private boolean oldPreferencesFound() {
      SharedPreferences entitlementPrefs =
              _sharedPreferencesFactory.getSharedPreferences("EntitlementPrefs", Context.MODE_PRIVATE);
      // Any stored ticket, whatever its value, counts as evidence of an earlier install.
      String ticket = entitlementPrefs.getString("entitlementTicket", null);

      return (ticket != null);
   }

   private Version getOldVersion() {
      SharedPreferences upgradePrefs =
              _sharedPreferencesFactory.getSharedPreferences("UpgradePrefs", Context.MODE_PRIVATE);
      // The default string matches the Version(0,0,0) that upgradeViewer checks for a fresh
      // install.
      return Version.fromString(upgradePrefs.getString("oldViewerVersion", "0.0.0"));
   }

   private void setCurrentVersion() {
      SharedPreferences upgradePrefs =
              _sharedPreferencesFactory.getSharedPreferences("UpgradePrefs", Context.MODE_PRIVATE);

      SharedPreferences.Editor editor = upgradePrefs.edit();
      // Saved in the string form that getOldVersion parses back with Version.fromString.
      editor.putString("oldViewerVersion", MainApplication.VIEWER_VERSION.toString());
      editor.apply();
   }

   private boolean tableExists(SQLiteDatabase db, String name) {
      // The query matches any schema entry with this name in sqlite_master, and a null cursor
      // counts as not found.
      Cursor cursor = db.rawQuery("SELECT `name` FROM `sqlite_master` WHERE `name` = ?;", new String[] { name });
      if (cursor != null) {
         // The cursor is closed on both branches before returning.
         if (cursor.getCount() > 0) {
            cursor.close();
            return true;
         }
         cursor.close();
      }

      return false;
   }

   /**
    * Runs the legacy folio cleanup in the background unless it has already been done.
    */
   protected void cleanUpLegacyViewerFoliosIfNeeded()
   {
      SharedPreferences oldPrefs = _sharedPreferencesFactory.getSharedPreferences("UpgradePrefs", Context.MODE_PRIVATE);
      // The flag is set only when the runnable finishes, so it stays false while the task is
      // queued or still running.
      boolean cleanUpLegacyFoliosDone = oldPrefs.getBoolean("cleanUpLegacyFoliosDone", false);

      if (!cleanUpLegacyFoliosDone)
         _backgroundExecutor.execute(_cleanUpLegacyFolios);
   }

   /**
    * Runs the data wipe in the background unless it has already been done.
    */
   protected void cleanUpAbrilFoliosIfNeeded()
   {
      SharedPreferences oldPrefs = _sharedPreferencesFactory.getSharedPreferences("UpgradePrefs", Context.MODE_PRIVATE);
      // Reads the same preferences file and key that _cleanUpAbrilFolios writes when it finishes.
      boolean cleanUpFoliosDone = oldPrefs.getBoolean("cleanUpAbrilFoliosDone", false);

      if (!cleanUpFoliosDone)
         _backgroundExecutor.execute(_cleanUpAbrilFolios);
   }
}
