/*
 * An empty public class; it holds no state and no behavior.
 */
package com.syredor.mudolook.analytics;

public class AnalyticsOverlayTrackingMonitor {
}
