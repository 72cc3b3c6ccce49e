/*
 * Holds the process-wide application and the currently resumed activity in static fields, and at
 * start-up builds the Dagger object graph from ApplicationModule. Activities, fragments and views
 * inject themselves through getApplication().getApplicationGraph(), so that graph must exist
 * before any of them is created. After building it, onCreate runs the viewer upgrade and then
 * opens a writable database.
 */
package com.syredor.mudolook;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.syredor.mudolook.persistence.ApplicationOpenHelper;
import com.syredor.mudolook.persistence.UpgradeHelper;
import com.syredor.mudolook.utils.Version;

import dagger.ObjectGraph;

/**
 * Builds the object graph, upgrades the stored data of an older viewer and opens the database.
 */
public class MainApplication extends Application {
    public static final Version VIEWER_VERSION = new Version(31, 4, 0);

    /**
     * Set in onCreate; getApplication and getAppContext return null until then.
     */
    private static MainApplication _application;
    private static Activity _currentActivity;

    private ObjectGraph _applicationGraph;

    public static MainApplication getApplication() {
        return _application;
    }

    public static Context getAppContext() {
        return _application;
    }

    /**
     * The resumed activity, or null.
     */
    public static Activity getCurrentActivity() {
        return _currentActivity;
    }

    public ObjectGraph getApplicationGraph() {
        return _applicationGraph;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        _application = this;
        _currentActivity = null;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                _currentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Cleared only when the pausing activity is the recorded one, so a pause arriving
                // after another activity has resumed keeps the newer one.
                if (_currentActivity == activity) {
                    _currentActivity = null;
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });

        _applicationGraph = ObjectGraph.create(new ApplicationModule(this));
        // Runs before the database is opened on the next line, so old stored data is upgraded
        // first.
        _applicationGraph.get(UpgradeHelper.class).upgradeViewer();
        _applicationGraph.get(ApplicationOpenHelper.class).getWritableDatabase();
    }
}
