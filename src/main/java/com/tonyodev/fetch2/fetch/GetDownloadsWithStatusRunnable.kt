/*
 * Bundles a callback and a downloads list so the delivery can be posted as a Runnable; both are
 * fixed when the object is built and are never reassigned.
 */
package com.tonyodev.fetch2.fetch

import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2core.Func

/**
 * Passes the fetched downloads with a given status to the callback.
 */
private class GetDownloadsWithStatusRunnable(private val func: Func<List<@JvmSuppressWildcards Download>>,
                                             private val downloads: List<@JvmSuppressWildcards Download>) : Runnable {

    /**
     * Each call to run invokes the callback again with the same list, so running it twice delivers
     * the list twice.
     */
    override fun run() {
        func.call(downloads)
    }
}
