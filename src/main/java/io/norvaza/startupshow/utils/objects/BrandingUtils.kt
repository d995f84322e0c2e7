/*
 * Keeps the branding taken from a login response: the service color and two logo URLs, held in one
 * process-wide object and overwritten on each init call, including with null when the response
 * lacks them.
 */
package io.norvaza.startupshow.utils.objects

import android.graphics.Color
import com.crashlytics.android.Crashlytics
import io.norvaza.core.utils.ColorTransparencyUtils
import io.norvaza.data.response.UserLoginResponse

object BrandingUtils {

    var logoSmall: String? = null
    var logoLarge: String? = null
    private var color: Int? = null

    fun getColor() = color

    fun init(userLoginResponse: UserLoginResponse) {
        val service = userLoginResponse.data?.service
        color = service?.color?.let { colorStr -> parseColor(colorStr) }
        logoSmall = service?.logoSmall
        logoLarge = service?.logoLarge
    }

    /**
     * Returns the parsed color forced to full opacity, or null when parsing throws (for example on
     * a malformed string), after reporting the exception to Crashlytics.
     */
    private fun parseColor(color: String): Int? = try {
        val parsed = Color.parseColor(color)
        ColorTransparencyUtils.setOpacity(parsed, 1f)
    } catch (e: Exception) {
        Crashlytics.logException(e)
        null
    }

}
