package com.syredor.mudolook.content;

/**
 * Load priorities of content.
 */
public class LoadPriority {

    /**
     * The layer of a tile a piece of content belongs to.
     */
    public enum ContentType {
        TILE_BACKGROUND,
        TILE_FOREGROUND,
        TILE_VIEWPORT
    }
}
