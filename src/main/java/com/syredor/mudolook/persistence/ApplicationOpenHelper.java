/*
 * ORMLite open helper for the app's SQLite database file at schema version 7. Creation does no
 * work here, and each upgrade passes the old and new versions to the injected UpgradeHelper.
 */
package com.syredor.mudolook.persistence;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;

import javax.inject.Inject;

/**
 * The app's database; an older one is brought up to date by UpgradeHelper.
 */
public class ApplicationOpenHelper extends OrmLiteSqliteOpenHelper {
    private static final String DATABASE_NAME = "mudolook.db";
    /**
     * Raising this makes the framework call onUpgrade on an existing database with its stored
     * version as oldVersion.
     */
    private static final int DATABASE_VERSION = 7;

    /**
     * Field-injected after construction, so it must be set before the database is first opened at
     * an older version.
     */
    @Inject
    UpgradeHelper _upgradeHelper;

    public ApplicationOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        _upgradeHelper.upgradeDatabase(database, oldVersion, newVersion);
    }
}
