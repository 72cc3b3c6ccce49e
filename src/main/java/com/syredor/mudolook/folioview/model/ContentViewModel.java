/*
 * Declares the ContentViewModel class with an empty body and no members.
 */
package com.syredor.mudolook.folioview.model;

public class ContentViewModel {
}
