/*
 * Only a public constructor with an empty body; no fields or methods.
 */
package com.syredor.mudolook.content.overlays;

public class AnimatorSetFactory {
    public AnimatorSetFactory() {
    }
}
