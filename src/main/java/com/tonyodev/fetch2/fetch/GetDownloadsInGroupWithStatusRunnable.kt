/*
 * Captures a callback and its list when the object is built, so the list is fixed then; running
 * this Runnable later delivers that same list through Func.call.
 */
package com.tonyodev.fetch2.fetch

import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2core.Func

/**
 * Passes the fetched downloads of a group with a given status to the callback.
 */
private class GetDownloadsInGroupWithStatusRunnable(private val func: Func<List<@JvmSuppressWildcards Download>>,
                                                    private val downloads: List<@JvmSuppressWildcards Download>) : Runnable {

    /**
     * This class holds no status, so any filtering by status happens before construction. Running
     * it only forwards the list.
     */
    override fun run() {
        func.call(downloads)
    }
}
