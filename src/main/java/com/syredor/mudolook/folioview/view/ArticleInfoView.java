/*
 * Declares the ArticleInfoView class with an empty body and no members.
 */
package com.syredor.mudolook.folioview.view;

public class ArticleInfoView {
}
