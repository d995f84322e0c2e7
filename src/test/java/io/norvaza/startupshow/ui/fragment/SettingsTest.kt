/*
 * Checks the settings screen reached through More: the user info rows, the VOD player choice, the
 * live category filter and logout. Expected values come from the stub server's first user and its
 * catalog.
 */
package io.norvaza.startupshow.ui.fragment

import io.norvaza.spinner.Spinner
import io.norvaza.startupshow.AppHost
import io.norvaza.startupshow.R
import io.norvaza.startupshow.ui.activity.LoginActivity
import io.norvaza.startupshow.ui.activity.VideoPlayerActivity
import io.norvaza.startupshow.ui.fragment.player.vlc.MovieVlcPlayerFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    private val host = AppHost()
    private val user = host.server.users().first()

    @Test
    fun theUsersInfoFromTheServerIsListed() {
        host.launch().login().click("More")

        val texts = host.texts()
        // Each row must read "Key: value", with the version row using the localized label.
        listOf("Account" to user.accountName, "Username" to user.username, "Registered" to user.registeredDate,
            "Expires" to user.expirationDate, host.app.getString(R.string.settings_app_version) to "1.5.1")
            .forEach { (key, value) -> assertTrue("$key: $value" in texts) }
    }

    @Test
    fun choosingVlcForVodOpensTheNextMovieInTheVlcPlayer() {
        host.launch().login()
            .click("More").click("vod_checker/ExoPlayer").click("vod_checker/VLC")
            .click("Home").click("art_image").click("banner_layout")

        val fragments = (host.activity as VideoPlayerActivity).supportFragmentManager.fragments
        // single fails unless the player activity holds exactly one fragment.
        assertTrue(fragments.single() is MovieVlcPlayerFragment)
    }

    @Test
    fun deselectingALiveCategoryRemovesItFromTheLiveTvSpinner() {
        // categories[1] is deselected, so the catalog needs at least two live categories.
        val categories = host.server.catalog().livetvCategories.map { it.name }
        host.launch().login().click("More").click("select_category_btn")
            .click(categories[1]).click("close_button")
            .click("Home").click("section_button").click(host.app.getString(R.string.live_tv))

        // The list minus an element removes its first occurrence only; the remaining names keep
        // their order.
        assertEquals(categories - categories[1], (host.find("spinner") as Spinner).data)
    }

    @Test
    fun logoutLandsOnTheLoginScreen() {
        host.launch().login().click("More").click("logout_button")

        assertTrue(host.activity is LoginActivity)
        // A fresh launch must land on login too, so logout also drops the stored login.
        assertEquals(LoginActivity::class.java, AppHost().launch().activity.javaClass)
    }
}
