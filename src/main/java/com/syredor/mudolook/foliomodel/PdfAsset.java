/*
 * An Asset subtype that FolioXmlReader builds for content of type pdf.
 */
package com.syredor.mudolook.foliomodel;

import java.net.URI;

public class PdfAsset extends Asset {
    public PdfAsset(URI uri) {
        super(uri);
    }
}
