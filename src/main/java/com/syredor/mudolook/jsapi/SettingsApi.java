package com.syredor.mudolook.jsapi;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONObject;

/**
 * The "settingsService" of the library page. It has no data to report.
 */
@Singleton
public class SettingsApi extends JsApiService {
    @Inject
    public SettingsApi() {
    }

    @Override
    public String getName() {
        return "settingsService";
    }

    @Override
    protected JSONObject getInitJson() {
        // Null: there are no settings to report at start.
        return null;
    }
}
