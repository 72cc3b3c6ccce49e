/*
 * Injectable class with only an empty constructor, holding no state and doing no work.
 */
package com.syredor.mudolook.persistence;

import javax.inject.Inject;

public class PersistenceManager {
    @Inject
    public PersistenceManager() {
    }
}
