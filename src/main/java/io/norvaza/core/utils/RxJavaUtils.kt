/*
 * Installs a global RxJava error handler that logs each undeliverable error with Timber and
 * reports it to Crashlytics.
 */
package io.norvaza.core.utils

import com.crashlytics.android.Crashlytics

import io.reactivex.plugins.RxJavaPlugins

import timber.log.Timber

object RxJavaUtils {

    fun initErrorHandler() {
        RxJavaPlugins.setErrorHandler { throwable ->
            Timber.e(throwable)
            Crashlytics.logException(throwable)
        }
    }

}
