/*
 * The constructor turns on JavaScript and file access and installs a WebViewClient whose
 * onPageFinished sets the delegate READY. For trusted content it exposes a ReadingApiMediator
 * under the same JavaScript name the HTML library uses, then it loads the asset URI.
 */
package com.syredor.mudolook.content;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syredor.mudolook.HtmlLibraryFragment;
import com.syredor.mudolook.content.delegates.ContentLifecycleDelegate;
import com.syredor.mudolook.content.delegates.IContentLifecycle;
import com.syredor.mudolook.foliomodel.HtmlAsset;
import com.syredor.mudolook.jsapi.ReadingApiMediator;
import com.syredor.mudolook.signal.SignalFactory;
import com.syredor.mudolook.utils.ActivityLifecycleService;

/**
 * Shows an HTML asset, scrolled to the anchor when one is given. Ready when the page has finished
 * loading. Only trusted content gets the reading API.
 */
public class HtmlAssetView extends WebView implements IContent {

    private final ContentLifecycleDelegate _lifecycleDelegate;

    public HtmlAssetView(Context context, HtmlAsset asset, LoadPriority.ContentType contentType, String anchor,
                         boolean isTrustedContent, SignalFactory signalFactory, ActivityLifecycleService activityLifecycleService) {
        super(context);
        _lifecycleDelegate = new ContentLifecycleDelegate(this, signalFactory);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setAllowFileAccess(true);
        // onPageFinished can fire more than once, for example after later navigation; the delegate
        // ignores a repeated READY.
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                _lifecycleDelegate.setReadyState(IContentLifecycle.ReadyState.READY);
            }
        });

        if (isTrustedContent) {
            // Added before loadUrl, since Android gives such objects only to pages loaded after
            // the call.
            addJavascriptInterface(new ReadingApiMediator(this), HtmlLibraryFragment.JAVASCRIPT_INTERFACE);
        }

        // Example: URI u with anchor top loads u#top; a null anchor loads u unchanged.
        loadUrl(anchor == null ? asset.uri.toString() : asset.uri + "#" + anchor);
    }

    @Override
    public IContentLifecycle getLifecycleDelegate() {
        return _lifecycleDelegate;
    }
}
