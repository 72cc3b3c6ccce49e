/*
 * Pairs an article's tile list with its trusted-content flag in final public fields; the list is
 * kept as given, not copied.
 */
package com.syredor.mudolook.model.vo;

import com.syredor.mudolook.foliomodel.Tile;

import java.util.List;

/**
 * What an article's Folio.xml holds.
 */
public class ArticleDescriptor {
    public final List<Tile> tiles;
    public final boolean isTrustedContent;

    public ArticleDescriptor(List<Tile> tiles, boolean isTrustedContent) {
        this.tiles = tiles;
        this.isTrustedContent = isTrustedContent;
    }
}
