/*
 * Model of one article of a folio. It keeps its parent folio and id and derives its folder from
 * the folio's current root. updateWith takes the tiles and the trusted flag from a parsed
 * descriptor and signals a tiles change. A named anchor can be set once and later taken once, both
 * under the object's lock.
 */
package com.syredor.mudolook.model;

import com.syredor.mudolook.foliomodel.Tile;
import com.syredor.mudolook.model.vo.ArticleDescriptor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * An article of a folio; its files are in the folio's root under the article id.
 */
public class Article extends ModelObject<Article> {
    private final Folio _folio;
    private final String _id;
    private List<Tile> _tiles = new ArrayList<Tile>();
    private boolean _isTrustedContent = false;
    private String _namedAnchor = null;

    public Article(Folio folio, String id) {
        _folio = folio;
        _id = id;
    }

    public String getId() {
        return _id;
    }

    public Folio getFolio() {
        return _folio;
    }

    public File getRoot() {
        // Built on each call, so it follows later changes to the folio's root; for example root
        // files/folios/abc and id a1 give files/folios/abc/a1, and a null root gives a path of
        // just the id.
        return new File(_folio.getRoot(), _id);
    }

    public boolean isTrustedContent() {
        return _isTrustedContent;
    }

    public List<Tile> getTiles() {
        return _tiles;
    }

    public synchronized void setNamedAnchor(String namedAnchor) {
        _namedAnchor = namedAnchor;
    }

    /**
     * Hands the pending anchor out once.
     */
    public synchronized String getAndResetNamedAnchor() {
        String namedAnchor = _namedAnchor;
        _namedAnchor = null;
        return namedAnchor;
    }

    public void updateWith(String operationKey, ArticleDescriptor descriptor) {
        // The descriptor's list is stored as given, and one tiles change is fired on every call
        // without comparing, covering the trusted flag as well.
        _tiles = descriptor.tiles;
        _isTrustedContent = descriptor.isTrustedContent;
        firePropertyChange("tiles");
    }
}
