/*
 * A public class whose body declares nothing to call.
 */
package com.syredor.mudolook.content.overlays.web;

public class WebOverlayView {
}
