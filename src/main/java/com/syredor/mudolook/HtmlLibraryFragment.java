/*
 * Builds a WebView in code with JavaScript on, exposes a LibraryApiMediator bound to that same
 * WebView under the JAVASCRIPT_INTERFACE name, and loads the bundled library page from the assets.
 */
package com.syredor.mudolook;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.syredor.mudolook.jsapi.LibraryApiMediator;

/**
 * The HTML library: assets/library/index.html talking to the app through a LibraryApiMediator.
 */
public class HtmlLibraryFragment extends Fragment {
    public static final String JAVASCRIPT_INTERFACE = "mudolookBridge";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        // Added before loadUrl, because Android injects such objects only into pages loaded after
        // the call.
        webView.addJavascriptInterface(new LibraryApiMediator(webView), JAVASCRIPT_INTERFACE);
        webView.loadUrl("file:///android_asset/library/index.html");
        return webView;
    }
}
