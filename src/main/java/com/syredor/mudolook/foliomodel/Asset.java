package com.syredor.mudolook.foliomodel;

import java.net.URI;

/**
 * A file of an article, by absolute file URI.
 */
public abstract class Asset {
    /**
     * An absolute file URI, built by FolioXmlReader from the article folder.
     */
    public URI uri;

    protected Asset(URI uri) {
        this.uri = uri;
    }
}
