package com.syredor.mudolook.library.operation;

import com.syredor.mudolook.model.Folio;
import com.syredor.mudolook.utils.FileUtils;

import javax.inject.Inject;

/**
 * Removes a folio's downloaded content: its downloads are dropped first, then its root is deleted.
 */
public class FolioArchive extends Operation<Void> {
    @Inject DownloadManager _downloadManager;
    @Inject FileUtils _fileUtils;
    private final Folio _folio;

    public FolioArchive(Folio folio) {
        super(true);
        _folio = folio;
        setOwner(folio);
    }

    @Override
    public void doWork() {
        // Drops the folio's downloads before its files are deleted.
        _downloadManager.informOfArchive(_folio);
        // Deletes the folio's root folder.
        _fileUtils.recursiveDelete(_folio.getRoot(), null);
    }
}
