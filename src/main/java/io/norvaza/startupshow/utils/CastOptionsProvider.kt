/*
 * Supplies the Cast framework with options that name the default media receiver, so casting uses
 * the stock receiver application.
 */
package io.norvaza.startupshow.utils

import android.content.Context
import com.google.android.gms.cast.CastMediaControlIntent
import com.google.android.gms.cast.framework.CastOptions
import com.google.android.gms.cast.framework.OptionsProvider

/**
 * Named in the manifest; CastContext reads the receiver application from it.
 */
class CastOptionsProvider : OptionsProvider {

    /**
     * Builds new options on each call; only the receiver ID is set, and every other Cast option
     * keeps the builder's default.
     */
    override fun getCastOptions(context: Context): CastOptions =
        CastOptions.Builder()
            .setReceiverApplicationId(CastMediaControlIntent.DEFAULT_MEDIA_RECEIVER_APPLICATION_ID)
            .build()
}
