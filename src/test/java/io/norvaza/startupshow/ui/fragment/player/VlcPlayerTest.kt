/*
 * Runs the app under Robolectric through AppHost and judges the VLC players by screen text and
 * server state. A movie's mm:ss label must advance and its position must be saved on going back. A
 * finished episode must give way to the next one of its season.
 */
package io.norvaza.startupshow.ui.fragment.player

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import io.norvaza.startupshow.AppHost
import io.norvaza.startupshow.R
import io.norvaza.startupshow.ui.activity.VideoPlayerActivity
import io.norvaza.startupshow.ui.fragment.player.vlc.MovieVlcPlayerFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * VLC is the movie and live TV player the settings start with.
 */
@RunWith(RobolectricTestRunner::class)
class VlcPlayerTest {

    private val host = AppHost()
    private val user = host.server.users().first().username

    /** The controller's position label, "mm:ss", in seconds. */
    private fun position() = host.texts().first { Regex("\\d\\d:\\d\\d").matches(it) }
        .split(':').let { (m, s) -> m.toInt() * 60 + s.toInt() }

    /**
     * position() reads the first text made of exactly two digits, a colon and two digits, so
     * "01:05" gives 1 * 60 + 5 = 65; a label with hours does not match.
     */
    @Test
    fun moviePlaysAndPausingSavesItsPosition() {
        host.server.reset()
        host.launch().login().click("art_image").click("banner_layout")
        assertTrue((host.activity as VideoPlayerActivity).supportFragmentManager.fragments.single() is MovieVlcPlayerFragment)

        host.wait(1000)
        val first = position()
        host.wait(2000)
        val second = position()
        // With 2000 ms between the readings, 00:01 followed by 00:03 passes, while a stalled
        // player showing 00:01 twice fails.
        assertTrue(second >= first + 2)

        val movie = host.server.catalog().movies.first { it.title in host.texts() }
        host.back()
        // The !! fails when nothing was saved; the saved value may be above second because
        // playback ran on after that reading.
        assertTrue(host.server.moviePosition(user, movie.imdbId)!! >= second)
    }

    @Test
    fun theEndOfAnEpisodeStartsTheNextOne() {
        host.launch().login().click("section_button").click(host.app.getString(R.string.tv_show))
        // The first show of the first row has more than one episode in its first season.
        val rows = host.find("recycler_view") as RecyclerView
        (rows.getChildAt(0) as ViewGroup).findViewById<RecyclerView>(R.id.recycler_view).getChildAt(0).performClick()
        host.settle().click("banner_image")
        val show = host.server.catalog().tvshows.first { show -> host.texts().any { it.startsWith(show.title) } }
        assertTrue("${show.title} S1 E1" in host.texts())

        // The 11 seconds must run past the end of the first episode for the player to move on to
        // the second.
        host.wait(11_000)
        assertTrue("${show.title} S1 E2" in host.texts())
        assertEquals(show.seasons.first().episodes[1].title, host.texts().first { it == show.seasons.first().episodes[1].title })
    }
}
