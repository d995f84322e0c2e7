package io.norvaza.startupshow.ui.fragment.player

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerView
import io.norvaza.startupshow.AppHost
import io.norvaza.startupshow.R
import io.norvaza.startupshow.ui.activity.VideoPlayerActivity
import io.norvaza.startupshow.ui.fragment.player.exo.LiveTvVideoPlayerFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ExoPlayerTest {

    private val host = AppHost()
    private val user = host.server.users().first().username

    private fun player() = (host.find("video_view") as PlayerView).player as SimpleExoPlayer

    /** Logs in and picks ExoPlayer for both kinds of playback in the settings. */
    private fun loginWithExo() = host.launch().login()
        .click("More").click("vod_checker/ExoPlayer").click("live_tv_checker/ExoPlayer").click("Home")

    @Test
    fun moviePlaysPausingSavesItsPositionAndReopeningResumesThere() {
        host.server.reset()
        loginWithExo().click("art_image").click("banner_layout")
        assertEquals(VideoPlayerActivity::class.java, host.activity.javaClass)

        host.wait(3000)
        val position = player().currentPosition
        assertTrue(player().isPlaying && position >= 2000)

        val movie = host.server.catalog().movies.first { it.title in host.texts() }
        host.back()
        val saved = host.server.moviePosition(user, movie.imdbId)!!
        assertTrue(saved >= position / 1000)

        host.click("banner_layout")
        assertTrue(player().currentPosition >= saved * 1000L)
    }

    @Test
    fun liveChannelPlaysItsStream() {
        loginWithExo().click("section_button").click(host.app.getString(R.string.live_tv)).click("title_text")

        val fragments = (host.activity as VideoPlayerActivity).supportFragmentManager.fragments
        assertTrue(fragments.single() is LiveTvVideoPlayerFragment)
        // A live window grows in real time: let the player catch up with it.
        val start = player().currentPosition
        val end = System.currentTimeMillis() + 15_000
        while (!(player().isPlaying && player().currentPosition > start) && System.currentTimeMillis() < end) host.wait(200)
        assertTrue(player().isPlaying && player().currentPosition > start)
    }

    @Test
    fun pickingASubtitleLanguageSelectsThatTextTrack() {
        loginWithExo().click("art_image").click("banner_layout")
        host.wait(1000)

        host.click("subtitles_icon_text").click("Français")
        host.wait(500)
        val text = (0 until player().rendererCount).single { player().getRendererType(it) == C.TRACK_TYPE_TEXT }
        assertEquals("français", player().currentTrackSelections[text]?.getFormat(0)?.language)
    }
}
