/*
 * Holds the library's folios in one signaling hash map. getFolios returns that same map object, so
 * callers add, remove and look up folios on it directly.
 */
package com.syredor.mudolook.library.model;

import com.syredor.mudolook.model.Folio;
import com.syredor.mudolook.model.ModelObject;
import com.syredor.mudolook.signal.collection.SignalingHashMap;
import com.syredor.mudolook.signal.collection.SignalingMap;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The library's folios by id.
 */
@Singleton
public class LibraryModel extends ModelObject<LibraryModel> {
    private final SignalingMap<String, Folio> _folios = new SignalingHashMap<String, Folio>();

    @Inject
    public LibraryModel() {
    }

    public SignalingMap<String, Folio> getFolios() {
        return _folios;
    }
}
