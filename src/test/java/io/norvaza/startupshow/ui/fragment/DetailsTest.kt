/*
 * Opens details for a movie and for a TV show from the home grid and compares the shown fields
 * with the stub catalog. The item under test is whichever catalog entry's title appears on screen,
 * so no card order is assumed. Episode titles are read row by row through name, which scrolls each
 * row into view first.
 */
package io.norvaza.startupshow.ui.fragment

import androidx.recyclerview.widget.RecyclerView
import io.norvaza.spinner.Spinner
import io.norvaza.startupshow.AppHost
import io.norvaza.startupshow.R
import io.norvaza.startupshow.ui.adapter.TvShowEpisodeListAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DetailsTest {

    private val host = AppHost()
    private val catalog = host.server.catalog()

    @Test
    fun movieDetailsShowThatMoviesFields() {
        host.launch().login().click("art_image")

        // first throws if no catalog title is on screen.
        val movie = catalog.movies.first { it.title in host.texts() }
        // Runtime minutes are shown as hours and minutes: 135 gives "2h 15m". Votes use grouping
        // separators, so 12345 reads "12,345" in an English locale.
        val minutes = movie.runtime.toInt()
        assertTrue(host.texts().containsAll(listOf(
            movie.year.toString(), "${minutes / 60}h ${minutes % 60}m", movie.rank,
            "%,d".format(movie.votes.toInt()), movie.plot,
            "Director: ${movie.director}", "Genre: ${movie.genres}"
        )))
        // A missing value put through a string template would show up as the text null.
        assertTrue(host.texts().none { it.contains("null") })

        host.click("back_button")
        assertTrue(movie.plot !in host.texts())
    }

    @Test
    fun tvShowDetailsListTheChosenSeasonsEpisodes() {
        host.launch().login().click("section_button").click(host.app.getString(R.string.tv_show)).click("art_image")

        val show = catalog.tvshows.first { it.title in host.texts() }
        val spinner = host.find("spinner") as Spinner
        assertEquals(show.seasons.map { "Season ${it.number}" }, spinner.data)
        val episodes = (host.find("recycler_view") as RecyclerView).adapter as TvShowEpisodeListAdapter

        // It opens on the last season, and the spinner says so.
        assertEquals(show.seasons.lastIndex, spinner.selectedItem)
        assertEquals(show.seasons.last().episodes.map { it.title }, (0 until episodes.itemCount).map { name(it) })

        // Changing the selection by hand and settling must reload the adapter with the first
        // season's episodes.
        spinner.selectedItem = 0
        host.settle()
        assertEquals(show.seasons.first().episodes.map { it.title }, (0 until episodes.itemCount).map { name(it) })
    }

    /** An episode row's title reads "N. Title". */
    private fun name(row: Int): String {
        val list = host.find("recycler_view") as RecyclerView
        list.scrollToPosition(row)
        host.settle()
        // !! throws if the row is still not bound after scrolling and settling.
        val text = list.findViewHolderForAdapterPosition(row)!!.itemView
            .findViewById<android.widget.TextView>(R.id.title_text).text.toString()
        // Keeps what follows the first ". ", so "3. Pilot" gives "Pilot"; without that separator
        // the whole text is returned.
        return text.substringAfter(". ")
    }
}
