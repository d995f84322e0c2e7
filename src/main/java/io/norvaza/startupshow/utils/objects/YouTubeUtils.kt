package io.norvaza.startupshow.utils.objects

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.crashlytics.android.Crashlytics
import io.norvaza.data.interfaces.ITrailerable

object YouTubeUtils {

    /**
     * Get the Intent for the [url] parameter.
     *
     * @param url URL to build the Intent with.
     * @return [Intent] with [Intent.ACTION_VIEW] with the [URL][url].
     */
    private fun getIntent(url: String): Intent {
        return Intent(Intent.ACTION_VIEW, Uri.parse(url))
    }

    /**
     * Check if the current device can show the trailer.
     *
     * @param context Application context.
     * @param item Item to build the intent with.
     * @return True if the [item] has a trailer URL and an activity can be resolved for it
     * (at least with a [ComponentName]).
     */
    fun canShow(context: Context, item: ITrailerable): Boolean = try {
        // A null trailer URL, a null package manager, or no matching activity all give false.
        item.trailerUrl?.let { url ->
            context.packageManager?.let { packageManager ->
                getIntent(url).resolveActivity(packageManager)
            }
        } != null
    } catch (e: NullPointerException) {
        // A NullPointerException is reported to Crashlytics and turned into false instead of being
        // rethrown.
        Crashlytics.logException(e)

        false
    }

    /**
     * Try to show the trailer for the [item].
     *
     * @param context Application context.
     * @param item Item with the trailer URL that's to be shown.
     * @return [Unit] if the trailer was started, null otherwise.
     */
    fun tryShow(context: Context, item: ITrailerable): Unit? {
        // Checking first avoids starting an intent that no app can handle. The result is null when
        // canShow fails or the URL is null.
        return if (canShow(context, item)) {
            item.trailerUrl?.let { url ->
                // Outside an Activity, such as the application context, a new task is required.
                context.startActivity(getIntent(url).apply {
                    if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                })
            }
        } else null
    }
}
