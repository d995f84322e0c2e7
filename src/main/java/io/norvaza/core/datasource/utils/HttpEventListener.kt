/*
 * Counts in-flight OkHttp calls to drive a loading indicator. Each start increments the counter
 * and reports true. Each end or failure decrements it and reports false once it is back to zero.
 * Optional callbacks also receive each started and ended call.
 */
package io.norvaza.core.datasource.utils

import io.norvaza.core.utils.PositiveInteger

import java.io.IOException

import javax.inject.Singleton

import okhttp3.Call
import okhttp3.EventListener

@Singleton
class HttpEventListener : EventListener() {
    private var callCounter = PositiveInteger.ZERO

    var callStartListener: ((Call) -> Unit)? = null
    var callEndListener: ((Call) -> Unit)? = null
    var loadingStatusListener: ((Boolean) -> Unit)? = null

    override fun callStart(call: Call) {
        super.callStart(call)
        callStartListener?.invoke(call)
        // Calls may report from different threads, so the counter and status callback share the
        // listener's lock.
        synchronized(this) {
            callCounter++
            loadingStatusListener?.invoke(true)
        }
    }

    /**
     * A failed call releases its count like callEnd but does not invoke callEndListener.
     */
    override fun callFailed(call: Call, ioe: IOException) {
        super.callFailed(call, ioe)
        synchronized(this) {
            callCounter--
            if (callCounter == PositiveInteger.ZERO) {
                loadingStatusListener?.invoke(false)
            }
        }
    }

    override fun callEnd(call: Call) {
        super.callEnd(call)
        callEndListener?.invoke(call)
        synchronized(this) {
            callCounter--
            if (callCounter == PositiveInteger.ZERO) {
                loadingStatusListener?.invoke(false)
            }
        }
    }
}
