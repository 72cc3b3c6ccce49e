package com.syredor.mudolook.foliomodel.parser;

/**
 * Thrown when a Folio.xml cannot be read.
 */
public class FolioReaderException extends Exception {

    /**
     * The cause holds the XmlPullParserException or IOException that stopped the read.
     */
    public FolioReaderException(String message, Throwable cause) {
        super(message, cause);
    }
}
