package com.syredor.mudolook.library.operation;

import com.syredor.mudolook.MainApplication;
import com.syredor.mudolook.model.Folio;
import com.syredor.mudolook.signal.Signal;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps the monitored downloads on a stack, newest on top (the end of the list). A download leaves
 * the stack when the operation manager removes it, or when it is cancelled through this manager.
 */
public class StackDownloadManager implements DownloadManager {
    private final List<BaseFolioDownload<?>> _downloads = new ArrayList<BaseFolioDownload<?>>();

    public StackDownloadManager(MainApplication app) {
    }

    @Override
    public synchronized void monitor(BaseFolioDownload<?> download) {
        _downloads.add(download);
        dropWhenRemoved(download);
    }

    @Override
    public synchronized void informOfArchive(Folio folio) {
        Iterator<BaseFolioDownload<?>> iterator = _downloads.iterator();
        while (iterator.hasNext()) {
            BaseFolioDownload<?> download = iterator.next();
            // Matches the same folio instance, not an equal id. Every download of that folio is
            // cancelled and dropped.
            if (download.getFolio() == folio) {
                download.cancel();
                iterator.remove();
            }
        }
    }

    @Override
    public synchronized void clearDownloadQueueExceptTop() {
        // Cancels the oldest downloads first until only the newest remains. An empty or
        // one-element stack is left as is.
        while (_downloads.size() > 1) {
            _downloads.remove(0).cancel();
        }
    }

    private <T extends DownloadProgress> void dropWhenRemoved(final BaseFolioDownload<T> download) {
        // A one-time handler that runs on the thread dispatching the removal, which is why drop is
        // synchronized. Dropping a download already cancelled here does nothing.
        download.getRemovedSignal().addOnce(new Signal.Handler<Operation<T>>() {
            @Override
            public void onDispatch(Operation<T> operation) {
                drop(download);
            }
        });
    }

    private synchronized void drop(BaseFolioDownload<?> download) {
        _downloads.remove(download);
    }
}
