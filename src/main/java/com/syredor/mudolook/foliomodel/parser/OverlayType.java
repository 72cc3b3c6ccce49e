/*
 * Enumerates overlay kinds; HYPERLINK is its only constant.
 */
package com.syredor.mudolook.foliomodel.parser;

public enum OverlayType {
    HYPERLINK
}
