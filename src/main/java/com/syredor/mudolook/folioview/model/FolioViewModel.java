/*
 * Holds the current folio and article. Only folio changes are broadcast, through a signal that
 * carries the old and the new folio.
 */
package com.syredor.mudolook.folioview.model;

import com.syredor.mudolook.model.Article;
import com.syredor.mudolook.model.Folio;
import com.syredor.mudolook.signal.ChangeSignalMessage;
import com.syredor.mudolook.signal.Signal;
import com.syredor.mudolook.signal.SignalFactory;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The folio and article being read.
 */
@Singleton
public class FolioViewModel {
    private final SignalFactory.SignalImpl<ChangeSignalMessage<Folio>> _currentFolioChangedSignal;
    private Folio _currentFolio = null;
    private Article _currentArticle = null;

    @Inject
    public FolioViewModel(SignalFactory signalFactory) {
        _currentFolioChangedSignal = signalFactory.createSignal();
    }

    public Folio getCurrentFolio() {
        return _currentFolio;
    }

    public void setCurrentFolio(Folio folio) {
        Folio oldFolio = _currentFolio;
        // The check compares references: setting the same folio again sends nothing, while a
        // distinct but equal object does send a change.
        if (oldFolio != folio) {
            _currentFolio = folio;
            // The field is updated before dispatch, so handlers that call getCurrentFolio already
            // see the new folio.
            _currentFolioChangedSignal.dispatch(new ChangeSignalMessage<Folio>(oldFolio, folio));
        }
    }

    public Signal<ChangeSignalMessage<Folio>> getCurrentFolioChangedSignal() {
        return _currentFolioChangedSignal;
    }

    public Article getCurrentArticle() {
        return _currentArticle;
    }

    /**
     * There is no signal and no equality check here, and setCurrentFolio never clears this field.
     */
    public void setCurrentArticle(Article article) {
        _currentArticle = article;
    }
}
