/*
 * Checks that launching with nothing stored routes to LoginActivity, whose screen offers both
 * account login and the playlist option.
 */
package io.norvaza.startupshow.ui.activity

import io.norvaza.startupshow.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    @Test
    fun launcherWithNothingSavedLandsOnLogin() {
        val host = AppHost().launch()
        assertEquals(LoginActivity::class.java, host.activity.javaClass)
        assertTrue(host.texts().containsAll(listOf("Log in", "Open playlist")))
    }
}
