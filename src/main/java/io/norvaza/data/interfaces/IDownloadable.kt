/*
 * Mutable download state: status, id, file path and byte counts. ableToDownload allows a start
 * only from NOT_DOWNLOADED or FAILED, and downloadProgress turns the counts into a percentage.
 */
package io.norvaza.data.interfaces

interface IDownloadable {
    var downloadId: Long?
    var pathToFile: String?
    var status: Status
    var byteSize: Long?
    var totalByteSize: Long?

    fun ableToDownload() = status == Status.NOT_DOWNLOADED || status == Status.FAILED

    enum class Status {
        NOT_DOWNLOADED,
        IN_PROGRESS,
        SUCCESS,
        PAUSED,
        FAILED,
        PENDING
    }

    // Progress in percent, or null while either size is unknown
    fun downloadProgress(): Double? {
        // Example: 512 of 2048 bytes gives 25.0.
        return if (byteSize != null && totalByteSize != null) {
            (byteSize!!.toDouble() / totalByteSize!!) * 100
        } else {
            null
        }
    }
}

/**
 * Copies id, path, status and byteSize into the receiver, keeps its own totalByteSize, and returns
 * it.
 */
fun <T : IDownloadable> T.applyDownloadable(other: T): T {
    this.let {
        it.downloadId = other.downloadId
        it.pathToFile = other.pathToFile
        it.status = other.status
        it.byteSize = other.byteSize
    }
    return this
}
