/*
 * Wraps Log.d with the library's fixed tag.
 */
package io.norvaza.tablerecyclerview.utils

import android.util.Log

/**
 * Debug log of the table library; every message goes to logcat under one tag.
 */
object Logger {
    /**
     * A single tag, so one logcat filter shows all of the library's messages.
     */
    private const val TAG = "TableRecyclerView"

    fun d(msg: String) {
        Log.d(TAG, msg)
    }
}
