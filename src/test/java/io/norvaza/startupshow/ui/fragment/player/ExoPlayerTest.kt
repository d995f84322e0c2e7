/*
 * Exercises ExoPlayer after choosing it for both VOD and live in settings. The tests cover
 * resuming a movie at its saved position, live playback advancing, subtitle selection and a
 * cancelled rewind hold. They also check that replaying does not pile up error listeners. player
 * reads the SimpleExoPlayer from the view at each call, so it always reflects the attached player.
 * Timing relies on host.wait giving playback real time to run.
 */
package io.norvaza.startupshow.ui.fragment.player

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerView
import android.os.SystemClock
import android.view.MotionEvent
import io.norvaza.core.viewmodel.PlayerViewModel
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
        // After 3 s of waiting, at least 2 s must have played.
        assertTrue(player().isPlaying && position >= 2000)

        val movie = host.server.catalog().movies.first { it.title in host.texts() }
        host.back()
        // The server keeps the position in seconds, so it is compared with milliseconds divided by
        // 1000: 2500 ms gives 2.
        val saved = host.server.moviePosition(user, movie.imdbId)!!
        assertTrue(saved >= position / 1000)

        host.click("banner_layout")
        // Reopening must seek to the saved seconds, converted back to milliseconds.
        assertTrue(player().currentPosition >= saved * 1000L)
    }

    @Test
    fun liveChannelPlaysItsStream() {
        loginWithExo().click("section_button").click(host.app.getString(R.string.live_tv)).click("title_text")

        val fragments = (host.activity as VideoPlayerActivity).supportFragmentManager.fragments
        assertTrue(fragments.single() is LiveTvVideoPlayerFragment)
        // A live window grows in real time: let the player catch up with it.
        val start = player().currentPosition
        // Polls every 200 ms for up to 15 s, then asserts either way.
        val end = System.currentTimeMillis() + 15_000
        while (!(player().isPlaying && player().currentPosition > start) && System.currentTimeMillis() < end) host.wait(200)
        assertTrue(player().isPlaying && player().currentPosition > start)
    }

    @Test
    fun pickingASubtitleLanguageSelectsThatTextTrack() {
        loginWithExo().click("art_image").click("banner_layout")
        host.wait(1000)

        // The language is picked by its label in the subtitles menu.
        host.click("subtitles_icon_text").click("Français")
        host.wait(500)
        // single fails unless exactly one renderer handles text.
        val text = (0 until player().rendererCount).single { player().getRendererType(it) == C.TRACK_TYPE_TEXT }
        assertEquals("français", player().currentTrackSelections[text]?.getFormat(0)?.language)
    }

    @Test
    fun aRewindHoldThatIsCancelledStopsRewinding() {
        loginWithExo().click("art_image").click("banner_layout")
        host.wait(1000)
        val rewind = host.find("rewind_image")
        val time = SystemClock.uptimeMillis()
        // A press and a cancel with the same time stamp are sent straight to the view, as if the
        // hold was interrupted.
        rewind.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        rewind.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_CANCEL, 0f, 0f, 0))
        // One step back was taken on the press; after the cancel, playback goes on from there.
        val stepped = player().currentPosition
        host.wait(2000)
        assertTrue(player().currentPosition > stepped)
    }

    @Test
    fun playingAgainLeavesOneErrorListenerOnThePlayer() {
        loginWithExo().click("art_image").click("banner_layout")
        host.wait(1000)
        // Walks up the class chain to the first class declaring the name and reads it by
        // reflection; first throws if no class declares it, and !! throws if the value is null.
        fun field(owner: Any, name: String): Any = generateSequence<Class<*>>(owner.javaClass) { it.superclass }
            .first { type -> type.declaredFields.any { it.name == name } }
            .getDeclaredField(name).apply { isAccessible = true }.get(owner)!!
        // Follows the player's nested listeners fields and counts the entries whose wrapped
        // listener is PlayerViewModel or a class nested in it.
        fun viewModelListeners() = (field(field(field(player(), "player"), "listeners"), "listeners") as Collection<*>)
            .count { field(it!!, "listener").javaClass.name.startsWith(PlayerViewModel::class.java.name) }
        val fragment = (host.activity as VideoPlayerActivity).supportFragmentManager.fragments.single()

        (field(fragment, "playerViewModel") as PlayerViewModel).replay()
        host.wait(1000)
        // Still one listener after a replay, so replaying must not add another.
        assertEquals(1, viewModelListeners())
    }
}
