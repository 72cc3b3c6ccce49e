package com.syredor.mudolook.analytics;

/**
 * An empty public class declaring no fields or methods at all.
 */
public class TrackerServiceUtils {
}
