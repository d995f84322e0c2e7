/*
 * Pairs a Func callback with a downloads list captured at construction; executing this Runnable
 * makes the single call func.call(downloads) with that stored reference.
 */
package com.tonyodev.fetch2.fetch

import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2core.Func

/**
 * Passes the fetched downloads to the callback.
 */
private class GetDownloadsRunnable(private val func: Func<List<@JvmSuppressWildcards Download>>,
                                   private val downloads: List<@JvmSuppressWildcards Download>) : Runnable {

    /**
     * Calls back on whichever thread runs this Runnable and passes the stored list unchanged, even
     * when it is empty.
     */
    override fun run() {
        func.call(downloads)
    }
}
