package com.syredor.mudolook.folioview.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.syredor.mudolook.MainApplication;
import com.syredor.mudolook.WebViewActivity;
import com.syredor.mudolook.debug.log.DpsLog;
import com.syredor.mudolook.debug.log.DpsLogCategory;
import com.syredor.mudolook.folioview.model.FolioViewModel;
import com.syredor.mudolook.library.model.LibraryModel;
import com.syredor.mudolook.model.Article;
import com.syredor.mudolook.model.Folio;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Follows the links of the reader: navto:// within the current folio, goto:// to a library folio,
 * anything else in the in-app browser or in another app.
 */
@Singleton
public class NavigationController {
    @Inject
    FolioViewModel _folioViewModel;
    @Inject
    LibraryModel _libraryModel;

    @Inject
    public NavigationController() {
    }

    /**
     * navto://articleId#anchor: that article of the current folio becomes current, with its named
     * anchor set (null without a fragment).
     */
    public void handleNavToUri(Uri uri) {
        // With no folio open, the link is only logged.
        Folio folio = _folioViewModel.getCurrentFolio();
        // The URI authority is the article id, looked up in the current folio only.
        Article article = folio != null ? folio.getArticles().get(uri.getAuthority()) : null;

        if (article != null) {
            // A URI without a fragment gives null, which clears any earlier anchor.
            article.setNamedAnchor(uri.getFragment());
            _folioViewModel.setCurrentArticle(article);
        } else {
            DpsLog.w(DpsLogCategory.FOLIO_VIEW, "No article for %s in the current folio", uri);
        }
    }

    /**
     * goto://folioId[/articleId]: that library folio becomes current, and the article, when one is
     * named and found, becomes the current article; else no article is current.
     */
    public void handleGoToUri(Uri uri) {
        // The authority is the folio id, looked up among all library folios.
        Folio folio = _libraryModel.getFolios().get(uri.getAuthority());

        if (folio != null) {
            // The folio-changed signal fires only if this is a different folio.
            _folioViewModel.setCurrentFolio(folio);

            List<String> segments = uri.getPathSegments();
            Article article = segments.isEmpty() ? null : folio.getArticles().get(segments.get(0));
            // Runs even when no article is found, so an article from the previous folio never
            // stays current.
            _folioViewModel.setCurrentArticle(article);
        } else {
            DpsLog.w(DpsLogCategory.FOLIO_VIEW, "No folio in the library for %s", uri);
        }
    }

    /**
     * In app: WebViewActivity with the URI as data; else an ACTION_VIEW intent for another app.
     */
    public void handleUri(Uri uri, boolean openInApp) {
        // With no activity in front, the application context is used instead.
        Activity activity = MainApplication.getCurrentActivity();
        Context context = activity != null ? activity : MainApplication.getAppContext();

        Intent intent;
        if (openInApp) {
            intent = new Intent(context, WebViewActivity.class).setData(uri);
        } else {
            intent = new Intent(Intent.ACTION_VIEW, uri);
        }

        // Starting from the application context needs a new task.
        if (activity == null) {
            // Without this flag, startActivity from a non-activity context fails.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }
}
