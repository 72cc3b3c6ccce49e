/*
 * Injectable class with only an empty constructor, holding no state and doing no work.
 */
package com.syredor.mudolook.utils;

import javax.inject.Inject;

public class ExternalIntentHandler {
    @Inject
    public ExternalIntentHandler() {
    }
}
