/*
 * Wraps the injected Context so that callers get SharedPreferences through an injectable object.
 */
package com.syredor.mudolook.utils;

import android.content.Context;
import android.content.SharedPreferences;

import javax.inject.Inject;

public class SharedPreferencesFactory {
    private final Context _context;

    @Inject
    public SharedPreferencesFactory(Context context) {
        _context = context;
    }

    /**
     * Passes straight through to Context.getSharedPreferences, so the name selects the app's
     * preferences file.
     */
    public SharedPreferences getSharedPreferences(String name, int mode) {
        return _context.getSharedPreferences(name, mode);
    }
}
