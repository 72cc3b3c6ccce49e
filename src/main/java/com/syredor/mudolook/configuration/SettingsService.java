package com.syredor.mudolook.configuration;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.syredor.mudolook.R;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * App settings: defaults from res/values, each overridable in the default SharedPreferences.
 */
@Singleton
public class SettingsService {
    private final Context _context;

    @Inject
    public SettingsService(Context context) {
        // Kept for every read; both resources and preferences come from it.
        _context = context;
    }

    public boolean isAdobeContentViewer() {
        // A stored preference wins over the resource default.
        return getPreferences().getBoolean("isAdobeContentViewer", _context.getResources().getBoolean(R.bool.is_adobe_content_viewer));
    }

    public boolean isHtmlLibrary() {
        return getPreferences().getBoolean("isHtmlLibrary", _context.getResources().getBoolean(R.bool.is_html_library));
    }

    public String getLibraryUrl() {
        return getPreferences().getString("libraryUrl", _context.getString(R.string.library_url));
    }

    /**
     * Fetched on each read, so a changed preference shows on the next call.
     */
    private SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(_context);
    }
}
