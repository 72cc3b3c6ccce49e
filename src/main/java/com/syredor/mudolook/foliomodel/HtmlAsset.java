/*
 * An Asset subtype that FolioXmlReader builds for content of type html.
 */
package com.syredor.mudolook.foliomodel;

import java.net.URI;

public class HtmlAsset extends Asset {
    public HtmlAsset(URI uri) {
        super(uri);
    }
}
