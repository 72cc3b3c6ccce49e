/*
 * An injectable class whose only member is its no-argument constructor.
 */
package com.syredor.mudolook.folioview.controller;

import javax.inject.Inject;

public class FolioViewUtils {
    @Inject
    public FolioViewUtils() {
    }
}
