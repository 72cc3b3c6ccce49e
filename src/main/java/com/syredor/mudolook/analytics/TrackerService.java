/*
 * Each tracking method writes one debug line in the ANALYTICS category, ending with the folio and
 * article ids read from the injected FolioViewModel at the moment of the call.
 */
package com.syredor.mudolook.analytics;

import com.syredor.mudolook.debug.log.DpsLog;
import com.syredor.mudolook.debug.log.DpsLogCategory;
import com.syredor.mudolook.folioview.model.FolioViewModel;
import com.syredor.mudolook.foliomodel.parser.OverlayType;
import com.syredor.mudolook.model.Article;
import com.syredor.mudolook.model.Folio;

import javax.inject.Inject;

/**
 * Writes analytics events, with the current folio and article, to the log (category ANALYTICS).
 */
public class TrackerService {
    @Inject
    FolioViewModel _folioViewModel;

    /**
     * Dagger builds it through this constructor and then sets the field, so _folioViewModel is
     * still null inside it.
     */
    @Inject
    public TrackerService() {
    }

    public void trackFolioOverlayStartedAtCurrentPosition(String overlayId, OverlayType overlayType) {
        DpsLog.d(DpsLogCategory.ANALYTICS, "overlayStarted overlay=%s type=%s %s", overlayId, overlayType, getPosition());
    }

    public void trackURLClicks(String url, UrlDestination destination, String overlayId, OverlayType overlayType) {
        DpsLog.d(DpsLogCategory.ANALYTICS, "urlClicked url=%s destination=%s overlay=%s type=%s %s", url, destination, overlayId, overlayType, getPosition());
    }

    private String getPosition() {
        Folio folio = _folioViewModel.getCurrentFolio();
        Article article = _folioViewModel.getCurrentArticle();
        // A missing folio or article is written as null, e.g. "folio=null article=null" when
        // neither is current.
        return String.format("folio=%s article=%s", folio != null ? folio.getId() : null, article != null ? article.getId() : null);
    }
}
