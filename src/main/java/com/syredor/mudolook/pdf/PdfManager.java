/*
 * Injectable class with only an empty constructor, holding no state and doing no work.
 */
package com.syredor.mudolook.pdf;

import javax.inject.Inject;

public class PdfManager {
    @Inject
    public PdfManager() {
    }
}
