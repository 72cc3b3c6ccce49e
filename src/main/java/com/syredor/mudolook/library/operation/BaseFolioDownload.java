package com.syredor.mudolook.library.operation;

import com.syredor.mudolook.model.Folio;

/**
 * A download that changes the state of one folio.
 */
public abstract class BaseFolioDownload<T extends DownloadProgress> extends Operation<T> {
    protected final Folio _folio;

    protected BaseFolioDownload(Folio folio) {
        super(true);
        _folio = folio;
        // Ties the operation to this folio.
        setOwner(folio);
    }

    public Folio getFolio() {
        return _folio;
    }
}
