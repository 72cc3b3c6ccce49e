/*
 * Declares the TocListItemView class with an empty body and no members.
 */
package com.syredor.mudolook.folioview.toc;

public class TocListItemView {
}
