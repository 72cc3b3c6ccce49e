/*
 * An empty public class with no fields, methods or behavior of its own.
 */
package com.syredor.mudolook.library.preview;

public class FolioPreviewProviderDependencyFactory {
}
