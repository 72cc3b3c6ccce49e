/*
 * Opens a FileInputStream for a File through an injectable object. A missing or unreadable file
 * throws FileNotFoundException, and the caller owns and closes the stream.
 */
package com.syredor.mudolook.utils.factories;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

import javax.inject.Inject;

public class StreamFactory {

    @Inject
    public StreamFactory() {
    }

    public InputStream createFileInputStream(File file) throws FileNotFoundException {
        return new FileInputStream(file);
    }
}
