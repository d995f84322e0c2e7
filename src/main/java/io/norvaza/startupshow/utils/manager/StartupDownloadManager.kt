/*
 * Downloads MP4 items through one shared Fetch instance into the app's external downloads folder
 * and keeps each item's download fields (id, path, byte counts, status) in line with Fetch. A
 * listener added at construction forwards every Fetch event into downloadLiveData for observers.
 * download enqueues a request and marks the item in progress. invalidateStatus later reads Fetch's
 * record asynchronously and maps its status back onto the item. pause, resume and delete act on
 * Fetch only when the item holds a downloadId.
 */
package io.norvaza.startupshow.utils.manager

import android.content.Context
import android.os.Environment
import androidx.lifecycle.MutableLiveData
import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.Fetch
import com.tonyodev.fetch2.Request
import com.tonyodev.fetch2.Status
import io.norvaza.data.interfaces.IDownloadable
import io.norvaza.data.interfaces.Identifiable
import io.norvaza.data.interfaces.playable.PlayableMp4
import io.norvaza.startupshow.utils.implementation.StartupFetchListener
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton
import timber.log.Timber

@Singleton
class StartupDownloadManager @Inject constructor(
    private val fetch: Fetch,
) {
    /**
     * Holds the latest Download paired with its listener state; postValue lets Fetch callbacks off
     * the main thread update it, so observers may see only the newest of several quick events.
     */
    val downloadLiveData: MutableLiveData<Pair<Download, StartupFetchListener.State>> by lazy {
        MutableLiveData()
    }

    init {
        fetch.addListener(StartupFetchListener { download, state ->
            downloadLiveData.postValue(download to state)
        })
    }

    fun cleanFailedDownloads(
        callback: () -> Unit,
    ) {
        // Runs asynchronously; callback fires after every FAILED download is removed from Fetch
        // and disk, even when none failed.
        fetch.getDownloads { downloads ->
            Timber.d("downloads: $downloads")
            downloads
                .filter { it.status == Status.FAILED }
                .forEach { download ->
                    fetch.delete(download.id)

                    try {
                        // Removes the partial file as well as the Fetch record; a missing file
                        // just makes delete return false.
                        File(download.file).delete()
                    } catch (ignored: Exception) {
                        Timber.d("can't delete file for $download")
                    }
                }

            callback()
        }
    }

    fun <T> download(
        context: Context,
        item: T,
        saveToSdCard: Boolean = false
    ): T where T : IDownloadable, T : PlayableMp4, T : Identifiable {
        // With no mp4Url nothing is enqueued and the item comes back unchanged.
        item.mp4Url?.let { mp4Url ->
            val file = getLocalFile(context, saveToSdCard, item)
                .absolutePath
            val request = Request(
                mp4Url,
                file
            )
            fetch.enqueue(
                request,
                { Timber.d("request added $it") },
                { Timber.d("request failed $it") }
            )
            // The id is read from the Request as soon as enqueue is called, without waiting for
            // the added callback; it is stored as Long and turned back with toInt elsewhere.
            item.downloadId = request.id.toLong()
            item.pathToFile = file
            item.status = IDownloadable.Status.IN_PROGRESS
        }
        return item
    }

    fun <T> invalidateStatus(item: T, callback: (T) -> Unit) where T : IDownloadable, T : Identifiable {
        item.downloadId?.toInt()?.let { id ->
            fetch.getDownload(id) { download ->
                Timber.d("invalidateStatus ${item.name} = $download")
                // When Fetch has no record, download is null, so both sizes become null and
                // mapStatus(null) gives NOT_DOWNLOADED.
                item.totalByteSize = download?.total
                item.byteSize = download?.downloaded
                item.status = mapStatus(download?.status)
                callback(item)
            }
        } ?: run {
            // No download to query: reset the item to its initial state
            Timber.d("invalidateStatus clear ${item.name} = $this")
            item.downloadId = null
            item.totalByteSize = null
            item.byteSize = null
            item.pathToFile = null
            item.status = IDownloadable.Status.NOT_DOWNLOADED
            callback(item)
        }
    }

    fun <T : IDownloadable> resume(item: T): T {
        // Fetch is only asked to resume; the status is set optimistically, and invalidateStatus
        // can correct it later.
        item.downloadId?.toInt()?.let { id ->
            fetch.resume(id)
            item.status = IDownloadable.Status.IN_PROGRESS
        }
        return item
    }

    fun <T : IDownloadable> pause(item: T): T {
        item.downloadId?.toInt()?.let { id ->
            fetch.pause(id)
            item.status = IDownloadable.Status.PAUSED
        }
        return item
    }

    /**
     * The file is deleted even when no downloadId exists, but the status is only reset when one
     * does.
     */
    fun <T : IDownloadable> delete(item: T): T {
        item.downloadId?.toInt()?.let { id ->
            fetch.delete(id)
            item.status = IDownloadable.Status.NOT_DOWNLOADED
        }
        item.pathToFile?.let { path ->
            try {
                File(path).delete()
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
        return item
    }

    fun getDownloadPath(context: Context, isSdCard: Boolean): String? {
        return context
            .getExternalFilesDirs(Environment.DIRECTORY_DOWNLOADS)
            .filterNotNull()
            .getOrElse(if (isSdCard) 1 else 0) {
                context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
            }?.absolutePath
    }

    fun <T> getFileName(playableMp4: T): String where T : PlayableMp4, T : Identifiable {
        return "${playableMp4.id}.mp4"
    }

    fun <T> getLocalFile(context: Context, isSdCard: Boolean, playableMp4: T): File
            where T : PlayableMp4, T : Identifiable {
        // If no directory is available, the null parent yields a bare relative "<id>.mp4" path.
        return File(getDownloadPath(context, isSdCard), getFileName(playableMp4))
    }

    private fun mapStatus(status: Status?): IDownloadable.Status {
        return when (status) {
            Status.NONE -> IDownloadable.Status.NOT_DOWNLOADED
            Status.QUEUED -> IDownloadable.Status.PENDING
            Status.DOWNLOADING -> IDownloadable.Status.IN_PROGRESS
            Status.PAUSED -> IDownloadable.Status.PAUSED
            Status.COMPLETED -> IDownloadable.Status.SUCCESS
            // Cancelled downloads count as failures; the else branch catches null and any status
            // not listed.
            Status.CANCELLED -> IDownloadable.Status.FAILED
            Status.FAILED -> IDownloadable.Status.FAILED
            Status.REMOVED -> IDownloadable.Status.NOT_DOWNLOADED
            Status.DELETED -> IDownloadable.Status.NOT_DOWNLOADED
            Status.ADDED -> IDownloadable.Status.IN_PROGRESS
            else -> IDownloadable.Status.NOT_DOWNLOADED
        }
    }
}
