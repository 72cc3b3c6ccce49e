package com.syredor.mudolook.jsapi;

import android.webkit.WebView;

import javax.inject.Inject;

/**
 * Mediator for trusted article pages. It registers ReadingApi and answers to the ReadingAPI event
 * types.
 */
public class ReadingApiMediator extends JsApiMediator {
    @Inject
    ReadingApi _readingApi;

    public ReadingApiMediator(WebView webView) {
        super(webView);

        // _readingApi is filled by inject(this) inside super(webView).
        _services.put(_readingApi.getName(), _readingApi);
    }

    @Override
    protected String getJsApiReadyEventType() {
        return "ReadingAPIReady";
    }

    @Override
    protected String getJsApiActionsEventType() {
        return "ReadingAPIActions";
    }
}
