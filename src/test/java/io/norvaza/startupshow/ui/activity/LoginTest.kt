/*
 * Covers account login against the stub server: successful login with branding, the television
 * warning, a saved login skipping the form, a rejected password, and the token refresh path.
 * login() uses default credentials unless a password is passed. Each test then checks which
 * activity is current and which texts are on screen.
 */
package io.norvaza.startupshow.ui.activity

import android.graphics.Color
import io.norvaza.startupshow.AppHost
import io.norvaza.startupshow.R
import io.norvaza.startupshow.utils.objects.BrandingUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class LoginTest {

    private val host = AppHost()

    @Test
    fun loginLeadsToBrandedHomeAndBackAsksBeforeExit() {
        host.server.reset()
        host.launch().login()

        assertEquals(MainActivity::class.java, host.activity.javaClass)
        assertTrue(host.texts().containsAll(listOf("Movies", "Home", "Search", "Downloads", "More")))
        // The service colour served in the catalog must be the one BrandingUtils gives out after
        // login; parseColor throws on a malformed colour string.
        assertEquals(Color.parseColor(host.server.catalog().service.color), BrandingUtils.getColor())
        // Without the television qualifier the warning must not appear.
        assertFalse(host.app.getString(R.string.dialog_tv_warning) in host.texts())

        // Kept before back, so its finishing state can still be checked after the exit dialog
        // closes.
        val main = host.activity
        host.back()
        assertTrue(host.texts().contains(host.app.getString(R.string.exit_dialog)))
        host.click(host.app.getString(R.string.yes))
        assertTrue(main.isFinishing)
    }

    @Test
    @Config(qualifiers = "+television")
    fun onATelevisionTheHomeScreenWarnsThatSomeFeaturesMayNotWork() {
        host.server.reset()
        host.launch().login()

        assertEquals(MainActivity::class.java, host.activity.javaClass)
        assertTrue(host.app.getString(R.string.dialog_tv_warning) in host.texts())
    }

    @Test
    fun restartWithSavedLoginGoesStraightHome() {
        host.launch().login()

        // A new host launched after login must go straight to MainActivity, so the login has to be
        // stored beyond this host.
        val again = AppHost().launch()
        assertEquals(MainActivity::class.java, again.activity.javaClass)
        assertTrue("Log in" !in again.texts())
    }

    @Test
    fun wrongPasswordShowsTheErrorAndStaysOnLogin() {
        host.launch().login(password = "wrong")

        assertEquals(LoginActivity::class.java, host.activity.javaClass)
        // Exactly one dialog, the error, and the login screen stays current.
        assertEquals(1, host.dialogs.size)
    }

    @Test
    fun forgottenTokenIsRefreshedOnceThenLeadsBackToLogin() {
        host.launch().login()

        // Settings asks for the user alone: that auth error is answered by logging in again.
        host.server.reset()
        host.click("More")
        // No dialog: the first lost token was recovered silently.
        assertEquals(0, host.dialogs.size)

        // A second loss right after the recovered one is not retried: it shows a single dialog,
        // and OK returns to LoginActivity.
        host.server.reset()
        host.click("Home").click("More")
        assertEquals(1, host.dialogs.size)
        host.click(host.app.getString(R.string.ok))
        assertEquals(LoginActivity::class.java, host.activity.javaClass)
    }
}
