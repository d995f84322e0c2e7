/*
 * Stand-in for Fetch2's FetchListener (com.tonyodev.fetch2), part of the Fetch2 replacement: Fetch2 is
 * not served. Every callback arrives on the main thread; see Fetch for when each one is sent.
 */
package com.tonyodev.fetch2;

import com.tonyodev.fetch2core.DownloadBlock;

import java.util.List;

public interface FetchListener {

    void onAdded(Download download);

    void onQueued(Download download, boolean waitingOnNetwork);

    /** Never sent by this replacement: it does not watch the network state. */
    void onWaitingNetwork(Download download);

    void onCompleted(Download download);

    void onError(Download download, Error error, Throwable throwable);

    void onDownloadBlockUpdated(Download download, DownloadBlock downloadBlock, int totalBlocks);

    void onStarted(Download download, List<DownloadBlock> downloadBlocks, int totalBlocks);

    void onProgress(Download download, long etaInMilliSeconds, long downloadedBytesPerSecond);

    void onPaused(Download download);

    void onResumed(Download download);

    /** Never sent by this replacement: it has no cancel. */
    void onCancelled(Download download);

    /** Never sent by this replacement: it has no remove. */
    void onRemoved(Download download);

    void onDeleted(Download download);
}
