/*
 * Declares the ScrollView2D class with an empty body and no members.
 */
package com.syredor.mudolook.folioview.view;

public class ScrollView2D {
}
