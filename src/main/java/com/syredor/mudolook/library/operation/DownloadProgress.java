/*
 * Holds four byte counters for a download (total, downloaded, validated and extracted), with
 * equals and hashCode based on all four values. Only the total is set at construction, and the
 * downloaded count has its own setter. override writes a full set of counters into another
 * instance.
 */
package com.syredor.mudolook.library.operation;

/**
 * Byte counters for a download. The downloaded byte count is set as a running
 * total rather than added to.
 */
public class DownloadProgress {
  private long _totalBytes = 0;
  private long _bytesDownloaded = 0;
  private long _bytesValidated = 0;
  private long _bytesExtracted = 0;

  public DownloadProgress(long totalBytes) {
    _totalBytes = totalBytes;
  }

  protected void setBytesDownloaded(long bytesDownloaded) {
    _bytesDownloaded = bytesDownloaded;
  }

  public long getTotalBytes() {
    return _totalBytes;
  }

  public long getBytesDownloaded() {
    return _bytesDownloaded;
  }

  public long getBytesValidated() {
    return _bytesValidated;
  }

  public long getBytesExtracted() {
    return _bytesExtracted;
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    // Each long is folded to an int by XOR of its high and low 32 bits, then mixed with prime 31
    // in field order; this stays consistent with equals, which uses the same four fields.
    result = prime * result + (int) (_bytesDownloaded ^ (_bytesDownloaded >>> 32));
    result = prime * result + (int) (_bytesExtracted ^ (_bytesExtracted >>> 32));
    result = prime * result + (int) (_bytesValidated ^ (_bytesValidated >>> 32));
    result = prime * result + (int) (_totalBytes ^ (_totalBytes >>> 32));
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    // Comparing getClass means a subclass instance never equals a plain DownloadProgress, even
    // with equal counters.
    if (getClass() != obj.getClass()) {
      return false;
    }
    DownloadProgress other = (DownloadProgress) obj;
    if (_bytesDownloaded != other._bytesDownloaded) {
      return false;
    }
    if (_bytesExtracted != other._bytesExtracted) {
      return false;
    }
    if (_bytesValidated != other._bytesValidated) {
      return false;
    }
    if (_totalBytes != other._totalBytes) {
      return false;
    }
    return true;
  }

  /**
   * Writes this progress into the target, replacing each value with the given one when it is not null.
   */
  protected void override(DownloadProgress targetProgress, Long newTotalBytes,
          Long newBytesDownloaded, Long newBytesExtracted, Long newBytesValidated) {
    // Any null argument falls back to this object's value. Example: with source total 100 and
    // downloaded 40, override(t, null, 60L, null, null) leaves t with total 100 and downloaded 60,
    // and copies validated and extracted from the source. Extracted comes before validated in the
    // parameter list.
    targetProgress._totalBytes = (newTotalBytes != null) ? newTotalBytes : _totalBytes;
    targetProgress._bytesDownloaded = (newBytesDownloaded != null) ? newBytesDownloaded : _bytesDownloaded;
    targetProgress._bytesValidated = (newBytesValidated != null) ? newBytesValidated : _bytesValidated;
    targetProgress._bytesExtracted = (newBytesExtracted != null) ? newBytesExtracted : _bytesExtracted;
  }
}
