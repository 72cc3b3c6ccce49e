package com.syredor.mudolook.jsapi;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONObject;

/**
 * The "authenticationService" of the library page. It has no data to report.
 */
@Singleton
public class AuthenticationApi extends JsApiService {
    @Inject
    public AuthenticationApi() {
    }

    @Override
    public String getName() {
        return "authenticationService";
    }

    @Override
    protected JSONObject getInitJson() {
        // Null, because this service has no data to report at start.
        return null;
    }
}
