/*
 * Contract to monitor folio downloads, hear of archives, and clear all but the queue's top.
 */
package com.syredor.mudolook.library.operation;

import com.syredor.mudolook.model.Folio;

public interface DownloadManager {

    void informOfArchive(Folio folio);

    void monitor(BaseFolioDownload<?> download);

    void clearDownloadQueueExceptTop();

}
