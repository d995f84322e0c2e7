/*
 * Bundles a download list with a callback into a Runnable, so whichever thread runs it delivers
 * the list.
 */
package com.tonyodev.fetch2.fetch

import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2core.Func

/**
 * Passes the fetched downloads to the callback.
 */
private class GetDownloadsRunnable2(private val func: Func<List<@JvmSuppressWildcards Download>>,
                                    private val downloads: List<@JvmSuppressWildcards Download>) : Runnable {

    override fun run() {
        // Passes the list given at construction straight to the callback, without copying or
        // filtering it.
        func.call(downloads)
    }
}
