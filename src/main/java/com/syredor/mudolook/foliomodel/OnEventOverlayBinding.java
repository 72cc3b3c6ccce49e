package com.syredor.mudolook.foliomodel;

/**
 * Binds an overlay event to actions.
 */
public class OnEventOverlayBinding {
    /**
     * TAP is the only event a binding can name.
     */
    public enum Type {
        TAP
    }
}
