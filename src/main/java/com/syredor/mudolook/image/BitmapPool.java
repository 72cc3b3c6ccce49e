/*
 * Declares the BitmapPool class with an empty body and no members.
 */
package com.syredor.mudolook.image;

public class BitmapPool {
}
