package com.syredor.mudolook.foliomodel;

import android.net.Uri;

/**
 * Opens a link: navto:// (an article), goto:// (a folio), a web address, or a path under the
 * folio's HTMLResources.
 */
public class OpenLinkAction extends BaseOverlayAction {
    public Uri uri;

    /**
     * When true, NavigationController.handleUri opens the link in WebViewActivity instead of
     * another app.
     */
    public boolean openInApp;

    /** Ask before leaving the app for a link not opened in the app. */
    public boolean requestConfirmation;
}
