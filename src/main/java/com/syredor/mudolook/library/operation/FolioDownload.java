package com.syredor.mudolook.library.operation;

import com.syredor.mudolook.model.Folio;
import com.syredor.mudolook.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.inject.Inject;

/**
 * Downloads a folio's content archive (a zip) from its content URL next to its root and unpacks it
 * into the root; a failed or cancelled download leaves nothing of the archive there. Progress
 * counts the archive bytes downloaded, then the content bytes extracted. Stops at the next buffer
 * or entry once cancelled.
 */
public class FolioDownload extends BaseFolioDownload<FolioDownloadProgress> {
    private static final int BUFFER_SIZE = 8192;

    @Inject DownloadManager _downloadManager;
    @Inject FileUtils _fileUtils;

    public FolioDownload(Folio folio) {
        super(folio);
        _progress = new FolioDownloadProgress(0);
    }

    @Override
    public void doWork() throws IOException {
        _downloadManager.monitor(this);

        URLConnection connection = new URL(_folio.getContentUrl()).openConnection();
        // Resets all counts to 0. The total is -1 when the server sends no length.
        _progress.override(_progress, connection.getContentLengthLong(), 0L, 0L, 0L);

        File root = _folio.getRoot();
        // Unpacked beside the root and moved in whole: the folio is viewable only once all of it is.
        File unpacked = new File(root.getParentFile(), root.getName() + ".part");
        // Created before the download starts. The finally block removes whatever is left of it.
        unpacked.mkdirs();
        // Kept beside the root, not inside it, so replacing the root cannot remove it.
        File archive = new File(root.getParentFile(), root.getName() + ".zip");
        try {
            // On cancel, copy returns normally with a partial archive, so each step checks
            // isCanceled.
            copy(connection.getInputStream(), archive, true);
            if (!isCanceled()) {
                unpack(archive, unpacked);
            }
            if (!isCanceled()) {
                // Files.move fails if the target exists, so the old root is deleted first.
                _fileUtils.recursiveDelete(root, null);
                Files.move(unpacked.toPath(), root.toPath());
            }
        } finally {
            // Runs on success, cancel and failure alike. After a move, unpacked no longer exists
            // and its delete does nothing.
            archive.delete();
            _fileUtils.recursiveDelete(unpacked, null);
        }
    }

    private void unpack(File archive, File root) throws IOException {
        ZipFile zipFile = new ZipFile(archive);
        try {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            // Checked before each entry. A cancelled unpack stops between entries, and copy also
            // stops mid-entry.
            while (!isCanceled() && entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File file = new File(root, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                } else {
                    // Entries can arrive without their directory entries, so parents are created
                    // for each file.
                    file.getParentFile().mkdirs();
                    copy(zipFile.getInputStream(entry), file, false);
                }
            }
        } finally {
            zipFile.close();
        }
    }

    /**
     * Copies the stream into the file, adding the bytes to the downloaded or the extracted count.
     */
    private void copy(InputStream in, File file, boolean isDownload) throws IOException {
        // Overwrites any earlier file of that name.
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[BUFFER_SIZE];
            int count;
            // Cancel is checked before each read. For 20000 bytes, reads of up to 8192 bytes add
            // 8192, 8192, then 3616, or smaller steps if a read returns less.
            while (!isCanceled() && (count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
                if (isDownload) {
                    _progress.setBytesDownloaded(_progress.getBytesDownloaded() + count);
                } else {
                    _progress.override(_progress, null, null, _progress.getBytesExtracted() + count, null);
                }
            }
        } finally {
            // Both streams are closed on every exit, including cancel and read errors.
            in.close();
            out.close();
        }
    }
}
