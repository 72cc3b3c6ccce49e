/*
 * Makes a bare WebView the whole content view and loads the intent's data string, with default
 * WebView settings such as JavaScript off.
 */
package com.syredor.mudolook;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the page of its intent's URI.
 */
public class WebViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getIntent().getDataString());
    }
}
