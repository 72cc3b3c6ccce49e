/*
 * Builds its service's init message in getInitJson: a JSON object with the service name as path
 * and the viewer version nested under update.
 */
package com.syredor.mudolook.jsapi;

import com.syredor.mudolook.MainApplication;
import com.syredor.mudolook.debug.log.DpsLog;
import com.syredor.mudolook.debug.log.DpsLogCategory;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "configurationService" of the library page: reports the viewer version.
 */
@Singleton
public class ConfigurationApi extends JsApiService {
    @Inject
    public ConfigurationApi() {
    }

    @Override
    public String getName() {
        return "configurationService";
    }

    @Override
    protected JSONObject getInitJson() {
        JSONObject json = null;

        try {
            json = new JSONObject();
            json.put("path", getName());
            JSONObject update = new JSONObject();
            // The version is stored as its toString text, not as a structured value.
            update.put("applicationVersion", MainApplication.VIEWER_VERSION.toString());
            json.put("update", update);
        } catch (JSONException e) {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
            // A JSON error is logged and gives null, the same result the services without data
            // return.
            json = null;
        }

        return json;
    }
}
