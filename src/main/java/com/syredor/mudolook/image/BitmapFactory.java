/*
 * An injectable class whose only member is its no-argument constructor.
 */
package com.syredor.mudolook.image;

import javax.inject.Inject;

public class BitmapFactory {
    @Inject
    public BitmapFactory() {
    }
}
