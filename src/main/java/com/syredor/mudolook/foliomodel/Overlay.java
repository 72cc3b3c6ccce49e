package com.syredor.mudolook.foliomodel;

/**
 * The data of one overlay of an article.
 */
public class Overlay {
    /** Unique in its article. */
    public String id;
}
