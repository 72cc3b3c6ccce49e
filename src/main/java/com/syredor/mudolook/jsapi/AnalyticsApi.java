package com.syredor.mudolook.jsapi;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONObject;

/**
 * The "analyticsService" of the library page. It has no data to report.
 */
@Singleton
public class AnalyticsApi extends JsApiService {
    @Inject
    public AnalyticsApi() {
    }

    @Override
    public String getName() {
        return "analyticsService";
    }

    @Override
    protected JSONObject getInitJson() {
        // Null: this service reports no data when it starts.
        return null;
    }
}
