package com.syredor.mudolook.jsapi;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONObject;

/**
 * The "transactionService" of the library page. It has no data to report.
 */
@Singleton
public class TransactionApi extends JsApiService {
    @Inject
    public TransactionApi() {
    }

    @Override
    public String getName() {
        return "transactionService";
    }

    @Override
    protected JSONObject getInitJson() {
        // Null: nothing to report when the service starts.
        return null;
    }
}
