/*
 * One destination, IN_DEVICE_BROWSER, which TrackerService.trackURLClicks writes to the log.
 */
package com.syredor.mudolook.analytics;

public enum UrlDestination {
    IN_DEVICE_BROWSER
}
