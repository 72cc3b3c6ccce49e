/*
 * Declares the ArticleViewController class with an empty body and no members.
 */
package com.syredor.mudolook.folioview.controller;

public class ArticleViewController {
}
