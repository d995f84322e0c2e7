/*
 * Exercises downloads started from the details screen and managed in the downloads list, checking
 * saved files against the bytes the stub server serves. downloadAMovie throttles the video so the
 * download is still running when the list opens, and lowers host.patience because the list keeps
 * polling. It returns the single row's Movie. Tests then poll with waitFor until a status is
 * reached or a file is gone. fullSpeed resets the server after every test so the throttle does not
 * carry over.
 */
package io.norvaza.startupshow.ui.fragment

import androidx.recyclerview.widget.RecyclerView
import io.norvaza.data.entity.Movie
import io.norvaza.data.interfaces.IDownloadable
import io.norvaza.startupshow.AppHost
import io.norvaza.startupshow.R
import io.norvaza.startupshow.ui.activity.MainActivity
import io.norvaza.startupshow.ui.adapter.DownloadItemAdapter
import io.norvaza.stub.StubServer
import android.widget.TextView
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DownloadsTest {

    private val host = AppHost()
    /**
     * The movie bytes the stub serves, read from test resources; !! fails at construction if the
     * resource is missing.
     */
    private val served = StubServer::class.java.getResourceAsStream("/stub/media/movie.mp4")!!.readBytes()

    /** Starts downloading a movie from its details, then opens the downloads list. */
    private fun downloadAMovie(): Movie {
        // At a modest network rate, the download takes a few seconds.
        host.server.throttleVideo(16 * 1024)
        host.launch().login().click("art_image").click("fragment_container/download_button")
        // The downloads list polls the service twice a second, so it never settles.
        host.patience = 1_500
        host.click("Downloads")
        return row()
    }

    @After
    fun fullSpeed() = host.server.reset()

    /**
     * single throws unless the list holds exactly one item, and the cast fails if it is not a
     * Movie. It is re-read at each call, so status changes are seen.
     */
    private fun row() = ((host.find("recycler_view") as RecyclerView).adapter as DownloadItemAdapter).data.single() as Movie

    private fun waitFor(condition: () -> Boolean) {
        // Waits up to 20 seconds in 300 ms steps and returns either way, so callers still assert
        // the condition afterwards.
        val end = System.currentTimeMillis() + 20_000
        while (!condition() && System.currentTimeMillis() < end) host.wait(300)
    }

    @Test
    fun aDownloadedMovieHasTheServedBytesAndItsRowShowsItDone() {
        val movie = downloadAMovie()
        assertTrue(movie.name in host.texts())
        waitFor { row().status == IDownloadable.Status.SUCCESS }

        assertEquals(IDownloadable.Status.SUCCESS, row().status)
        // The finished file must equal the served bytes exactly.
        assertArrayEquals(served, File(row().pathToFile!!).readBytes())
        assertEquals(android.view.View.VISIBLE, host.find("downloaded_image").visibility)
    }

    @Test
    fun aDownloadPausesAndResumes() {
        downloadAMovie()
        host.click("toggle_btn")
        assertEquals(IDownloadable.Status.PAUSED, row().status)
        // The length must not change over a second while paused, and must be short of the full
        // size, so the pause came before the end.
        val partial = File(row().pathToFile!!).length()
        host.wait(1000)
        assertEquals(partial, File(row().pathToFile!!).length())
        assertTrue(partial < served.size)

        host.click("toggle_btn")
        waitFor { row().status == IDownloadable.Status.SUCCESS }
        assertArrayEquals(served, File(row().pathToFile!!).readBytes())
    }

    @Test
    fun deletingRemovesTheFileAndTheRow() {
        downloadAMovie()
        waitFor { row().status == IDownloadable.Status.SUCCESS }
        val file = File(row().pathToFile!!)

        // Delete asks for confirmation; its Delete button removes the download.
        host.click("delete_btn").click(host.app.getString(R.string.delete))
        // The file may be removed after a delay, so it is waited for before asserting.
        waitFor { !file.exists() }
        assertFalse(file.exists())
        assertEquals(0, (host.find("recycler_view") as RecyclerView).adapter!!.itemCount)
    }

    @Test
    fun aShowsDownloadScreenKeepsItsShowWhenRecreated() {
        host.server.throttleVideo(16 * 1024)
        host.launch().login().click("section_button").click(host.app.getString(R.string.tv_show)).click("art_image")
        val show = host.server.catalog().tvshows.first { it.title in host.texts() }
        host.click("fragment_container/download_button")
        host.patience = 1_500
        host.click("Downloads").click(show.title)

        // After recreation, the last DownloadTvShowFragment in the manager is the restored screen;
        // last throws if none survived.
        host.recreate()
        val screen = (host.activity as MainActivity).supportFragmentManager.fragments
            .last { it is DownloadTvShowFragment }.requireView()
        assertEquals(show.title, screen.findViewById<TextView>(R.id.title_text).text.toString())
        assertTrue(screen.findViewById<RecyclerView>(R.id.recycler_view).adapter!!.itemCount > 0)
    }
}
