/*
 * Declares a public class with no members in its body.
 */
package com.syredor.mudolook.content.overlays;

public class ButtonOverlayView {
}
