/*
 * Pairs a tile's content asset with its thumbnail; either may be null.
 */
package com.syredor.mudolook.foliomodel;

public class Tile {
    public Asset content;
    public Asset browseThumbnail;

    public Tile(Asset content, Asset browseThumbnail) {
        this.content = content;
        this.browseThumbnail = browseThumbnail;
    }
}
