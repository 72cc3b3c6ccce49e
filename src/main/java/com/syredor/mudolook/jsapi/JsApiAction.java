package com.syredor.mudolook.jsapi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One action sent by a page, e.g. {"destination":"libraryService","action":"call"}.
 */
public class JsApiAction {
    public final String action;

    private final String _destination;

    /**
     * Throws JSONException when "action" or "destination" is missing, so no half-built action
     * exists.
     */
    public JsApiAction(JSONObject json) throws JSONException {
        action = json.getString("action");
        _destination = json.getString("destination");
    }

    /**
     * The name of the service the action is for.
     */
    public String getDestination() {
        return _destination;
    }
}
