package com.syredor.mudolook.library.operation;

/**
 * Progress of a folio download: the archive's bytes downloaded and the content bytes extracted.
 */
public class FolioDownloadProgress extends DownloadProgress {

    public FolioDownloadProgress(long totalBytes) {
        super(totalBytes);
    }
}
