/*
 * Checks home browsing against the stub catalog: one row per category for movies and TV shows, and
 * the paged grid of a movie category. list finds the outer recycler view. firstRowCards reads the
 * inner recycler view of its first child to count that row's cards.
 */
package io.norvaza.startupshow.ui.fragment.home

import androidx.recyclerview.widget.RecyclerView
import io.norvaza.data.entity.Movie
import io.norvaza.startupshow.AppHost
import io.norvaza.startupshow.R
import io.norvaza.startupshow.ui.adapter.CardViewableGridAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BrowseTest {

    private val host = AppHost()
    private val catalog = host.server.catalog()

    private fun list() = host.find("recycler_view") as RecyclerView

    /** The cards of the first row on screen. */
    private fun firstRowCards() = ((list().getChildAt(0) as android.view.ViewGroup)
        .findViewById<RecyclerView>(R.id.recycler_view)).adapter!!.itemCount

    @Test
    fun moviesAndTvShowsAreListedAsCategoryRows() {
        host.launch().login()
        assertEquals(catalog.movieCategories.size, list().adapter!!.itemCount)
        assertTrue(host.texts().containsAll(catalog.movieCategories.take(2).map { it.name }))
        val first = catalog.movieCategories.first().id
        // A movie belongs to every category in its list, so the first row holds every movie whose
        // categories contain the first id.
        assertEquals(catalog.movies.count { first in it.categories }, firstRowCards())
        // A loaded card shows its art, not the placeholder.
        assertNull(host.find("art_image").background)

        host.click("section_button").click(host.app.getString(R.string.tv_show))
        assertEquals(catalog.tvshowCategories.size, list().adapter!!.itemCount)
        assertTrue(host.texts().contains(catalog.tvshowCategories.first().name))
        val firstShows = catalog.tvshowCategories.first().id
        assertEquals(catalog.tvshows.count { firstShows in it.categories }, firstRowCards())
    }

    @Test
    fun genreGridShowsTheCategoryAndLoadsTheNextPageAtTheEnd() {
        host.launch().login()
        val archive = catalog.movieCategories.last()
        // The subsection menu lists categories by name; the last one is the paged case.
        host.click("subsection_button").click(archive.name)

        @Suppress("UNCHECKED_CAST")
        val cards = list().adapter as CardViewableGridAdapter<Movie>
        // The grid's first page holds 32 cards.
        assertEquals(32, cards.itemCount)
        // Scrolling to the last card of the page and then further asks for the next page; settling
        // after each scroll lets the load finish.
        list().scrollToPosition(31)
        host.settle()
        list().scrollToPosition(35)
        host.settle()

        val inCategory = catalog.movies.filter { archive.id in it.categories }.map { it.imdbId }
        // Card ids are the movies' imdbId; after paging, the grid must hold the whole category in
        // catalog order.
        assertEquals(inCategory, cards.data.map { it.id })
    }
}
