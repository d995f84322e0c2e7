/*
 * Adapts Fetch's download callbacks into a single lambda that receives the download plus a State
 * tag naming which callback fired. Each override forwards only the Download object and its
 * matching State, dropping every extra argument. When onDownload is null, events are ignored.
 */
package io.norvaza.startupshow.utils.implementation

import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.Error
import com.tonyodev.fetch2.FetchListener
import com.tonyodev.fetch2core.DownloadBlock

/**
 * Because onDownload is a var, the receiver can be swapped or cleared after this listener is
 * registered, and later events go to whatever lambda is set at that moment.
 */
class StartupFetchListener(var onDownload: ((Download, State) -> Unit)? = null) : FetchListener {
    /**
     * Each constant matches the name of the override that emits it, so a receiver can branch on
     * the State value alone.
     */
    enum class State {
        onAdded,
        onCancelled,
        onCompleted,
        onDeleted,
        onDownloadBlockUpdated,
        onError,
        onPaused,
        onProgress,
        onQueued,
        onRemoved,
        onResumed,
        onStarted,
        onWaitingNetwork
    }

    override fun onAdded(download: Download) {
        this.onDownload?.invoke(download, State.onAdded)
    }

    override fun onCancelled(download: Download) {
        this.onDownload?.invoke(download, State.onCancelled)
    }

    override fun onCompleted(download: Download) {
        this.onDownload?.invoke(download, State.onCompleted)
    }

    override fun onDeleted(download: Download) {
        this.onDownload?.invoke(download, State.onDeleted)
    }

    /**
     * The block and total block count are discarded, so receivers cannot tell which block changed.
     */
    override fun onDownloadBlockUpdated(download: Download, downloadBlock: DownloadBlock, totalBlocks: Int) {
        this.onDownload?.invoke(download, State.onDownloadBlockUpdated)
    }

    /**
     * The Error value and throwable are discarded, so a receiver seeing onError must read any
     * failure detail from the Download itself.
     */
    override fun onError(download: Download, error: Error, throwable: Throwable?) {
        this.onDownload?.invoke(download, State.onError)
    }

    override fun onPaused(download: Download) {
        this.onDownload?.invoke(download, State.onPaused)
    }

    /**
     * The ETA and bytes-per-second figures are dropped, so a receiver only gets progress from the
     * Download.
     */
    override fun onProgress(download: Download, etaInMilliSeconds: Long, downloadedBytesPerSecond: Long) {
        this.onDownload?.invoke(download, State.onProgress)
    }

    /**
     * Whether the download is waiting on network is dropped here, so onQueued looks the same in
     * both cases.
     */
    override fun onQueued(download: Download, waitingOnNetwork: Boolean) {
        this.onDownload?.invoke(download, State.onQueued)
    }

    override fun onRemoved(download: Download) {
        this.onDownload?.invoke(download, State.onRemoved)
    }

    override fun onResumed(download: Download) {
        this.onDownload?.invoke(download, State.onResumed)
    }

    override fun onStarted(download: Download, downloadBlocks: List<DownloadBlock>, totalBlocks: Int) {
        this.onDownload?.invoke(download, State.onStarted)
    }

    override fun onWaitingNetwork(download: Download) {
        this.onDownload?.invoke(download, State.onWaitingNetwork)
    }

}
