/*
 * Enumerates the marketplace values, including NONE for no marketplace.
 */
package com.syredor.mudolook.library.model;

public enum Marketplace {
    AMAZON,
    GOOGLE,
    SAMSUNG,
    NONE,
}
