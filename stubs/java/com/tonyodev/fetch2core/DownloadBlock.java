/*
 * Stand-in for Fetch2's DownloadBlock (com.tonyodev.fetch2core), part of the Fetch2 replacement: Fetch2
 * is not served. This Fetch downloads every file as one block, so a download always has exactly one
 * block, covering the whole file.
 */
package com.tonyodev.fetch2core;

/**
 * Fetch2 declares an interface with getters; this stub exposes none.
 */
public final class DownloadBlock {

    private final int downloadId;
    private final long downloadedBytes;

    public DownloadBlock(int downloadId, long downloadedBytes) {
        this.downloadId = downloadId;
        this.downloadedBytes = downloadedBytes;
    }

    @Override
    public String toString() {
        return "DownloadBlock(downloadId=" + downloadId + ", downloadedBytes=" + downloadedBytes + ")";
    }
}
