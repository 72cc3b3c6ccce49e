/*
 * Declares the TocListView class with an empty body and no members.
 */
package com.syredor.mudolook.folioview.toc;

public class TocListView {
}
