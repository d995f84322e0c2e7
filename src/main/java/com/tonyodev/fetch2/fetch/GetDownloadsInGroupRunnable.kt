/*
 * Holds a callback and a ready list of downloads so that a later run, on whatever thread executes
 * this Runnable, hands that list to the callback.
 */
package com.tonyodev.fetch2.fetch

import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2core.Func

/**
 * Passes the fetched downloads of a group to the callback.
 */
private class GetDownloadsInGroupRunnable(private val func: Func<List<@JvmSuppressWildcards Download>>,
                                          private val downloads: List<@JvmSuppressWildcards Download>) : Runnable {

    /**
     * The list type is non-null, so the callback always receives a list, possibly an empty one.
     */
    override fun run() {
        func.call(downloads)
    }

}
