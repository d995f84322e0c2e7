/*
 * Runs each submitted Runnable later on the Android main thread by posting it to a main-Looper
 * Handler.
 */
package io.norvaza.core.utils

import android.os.Handler
import android.os.Looper

import java.util.concurrent.Executor

class MainThreadExecutor : Executor {

    private val mHandler = Handler(Looper.getMainLooper())

    override fun execute(command: Runnable) {
        mHandler.post(command)
    }

}
