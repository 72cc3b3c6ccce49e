/*
 * Lists the nine categories that DpsLog calls take to tag each message.
 */
package com.syredor.mudolook.debug.log;

public enum DpsLogCategory {
    FOLIO_VIEW,
    HTML,
    OVERLAYS,
    ACTIVITY,
    JS_BRIDGE,
    FOLIO_PROCESSING,
    LIBRARY,
    PERSISTENCE,
    ANALYTICS
}
