/*
 * Tells whether a Uri's scheme is http or https, ignoring letter case.
 */
package com.syredor.mudolook.utils;

import android.net.Uri;

public class UriUtils {

    public static boolean isHttpUri(Uri uri) {
        String scheme = uri.getScheme();
        // A Uri without a scheme gives null here, and equalsIgnoreCase(null) is false.
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }
}
