/*
 * Declares a class whose only member is an injectable no-argument constructor, so Dagger can
 * create it.
 */
package com.syredor.mudolook.utils;

import javax.inject.Inject;

public class RenditionUtils {
    @Inject
    public RenditionUtils() {
    }
}
