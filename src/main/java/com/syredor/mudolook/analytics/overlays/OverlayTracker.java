/*
 * Declares a public class whose body is empty of members.
 */
package com.syredor.mudolook.analytics.overlays;

public class OverlayTracker {
}
