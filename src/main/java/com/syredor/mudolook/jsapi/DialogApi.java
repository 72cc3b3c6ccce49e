package com.syredor.mudolook.jsapi;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONObject;

/**
 * The "dialogService" of the library page. It has no data to report.
 */
@Singleton
public class DialogApi extends JsApiService {
    @Inject
    public DialogApi() {
    }

    @Override
    public String getName() {
        return "dialogService";
    }

    @Override
    protected JSONObject getInitJson() {
        // Null, so this service sends nothing at start.
        return null;
    }
}
