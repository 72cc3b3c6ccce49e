/*
 * An Asset subtype that FolioXmlReader builds for content of type raster.
 */
package com.syredor.mudolook.foliomodel;

import java.net.URI;

public class RasterAsset extends Asset {
    public RasterAsset(URI uri) {
        super(uri);
    }
}
