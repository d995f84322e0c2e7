/*
 * Tests Cast handoff from the ExoPlayer movie player. Starting a session sends the movie to the
 * device and pauses local play, the cast screen controls the device, and ending the session
 * resumes locally. A last test checks that listeners are removed. sessions and device are getters,
 * so every use reads the current shared CastContext state, and device throws without a session or
 * remote client. disconnect ends any session after each test so the shared context does not carry
 * one into the next.
 */
package io.norvaza.startupshow.ui.fragment.player

import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ext.cast.CastPlayer
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.framework.CastContext
import io.norvaza.startupshow.AppHost
import io.norvaza.startupshow.ui.activity.VideoPlayerActivity
import io.norvaza.startupshow.ui.fragment.player.exo.MovieVideoPlayerFragment
import io.norvaza.startupshow.utils.manager.CastPlayerManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CastTest {

    private val host = AppHost()
    /**
     * A getter, so the session manager is fetched at each use rather than at construction.
     */
    private val sessions get() = CastContext.getSharedInstance(host.app).sessionManager
    private val device get() = sessions.currentCastSession!!.remoteMediaClient!!

    /** Plays the first movie (ten seconds long) in ExoPlayer for a while and gives back the local player. */
    private fun playAMovie(): SimpleExoPlayer {
        host.server.reset()
        host.launch().login()
            .click("More").click("vod_checker/ExoPlayer").click("Home")
            .click("art_image").click("banner_layout").wait(1500)
        // The cast fails unless the view holds a SimpleExoPlayer, that is, unless ExoPlayer was
        // picked.
        return (host.find("video_view") as PlayerView).player as SimpleExoPlayer
    }

    @After
    fun disconnect() = sessions.endCurrentSession(true)

    @Test
    fun startingASessionSendsThePlayingMovieToTheDeviceAndPausesLocalPlayback() {
        val local = playAMovie()
        // The first text on the player screen is taken as the movie title.
        val title = host.texts().first()
        host.click("cast_button")

        val metadata = device.currentItem!!.media.metadata
        assertEquals(title, metadata.getString(MediaMetadata.KEY_TITLE))
        assertEquals(CastPlayerManager.CODE_MOVIE, metadata.getString(CastPlayerManager.KEY_TYPE))
        // At least 1000 ms after 1.5 s of local play shows the device started near the local
        // position, not at zero.
        assertTrue(device.isPlaying && device.approximateStreamPosition >= 1000)
        assertFalse(local.playWhenReady)
        // The view now shows a player other than the local one.
        assertTrue((host.find("video_view") as PlayerView).player !== local)
    }

    @Test
    fun theCastScreenShowsTheTitleAndItsPauseReachesTheDevice() {
        playAMovie()
        val title = host.texts().first()
        host.click("cast_button").back()
        // Back from the cast screen leaves the player activity.
        assertTrue(host.activity !is VideoPlayerActivity)

        host.click("cast_button")
        assertTrue(title in host.texts())
        host.click("play_img")
        assertFalse(device.isPlaying)

        // Ending the session from outside must not reopen the player.
        sessions.endCurrentSession(true)
        host.settle()
        assertTrue(host.activity !is VideoPlayerActivity)
    }

    @Test
    fun endingTheSessionResumesLocalPlaybackAtTheDevicesPosition() {
        val local = playAMovie()
        host.click("cast_button").wait(1500)
        val there = device.approximateStreamPosition

        host.click("cast_button")
        assertTrue(local.playWhenReady)
        // Local playback resumes at or past where the device was.
        assertTrue(local.currentPosition >= there)
        assertTrue((host.find("video_view") as PlayerView).player === local)
        assertTrue((host.activity as VideoPlayerActivity).supportFragmentManager.fragments.single() is MovieVideoPlayerFragment)
    }

    @Test
    fun leavingTheCastScreenTakesItsListenerOffTheCastPlayer() {
        playAMovie()
        host.click("cast_button").back()
        host.click("cast_button").back()

        // Reads CastPlayer's private listeners by reflection. None may be CastVideoPlayerFragment
        // or one of its nested or anonymous classes, whose names begin with its class name.
        val listeners = CastPlayer::class.java.getDeclaredField("listeners").apply { isAccessible = true }
            .get(CastPlayerManager.getInstance(host.app)!!.player) as Collection<*>
        assertTrue(listeners.none { it!!.javaClass.name.startsWith(CastVideoPlayerFragment::class.java.name) })
    }
}
