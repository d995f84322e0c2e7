/*
 * Covers favourites. A long press on a home card adds a movie, and the test checks it on the
 * server, in a toast and on the My list screen. Removing it from details takes it out again. The
 * server is reset first so favourites start empty, and the stub's first user is the one whose list
 * is read.
 */
package io.norvaza.startupshow.ui.fragment.home

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import io.norvaza.data.entity.Movie
import io.norvaza.startupshow.AppHost
import io.norvaza.startupshow.R
import io.norvaza.startupshow.ui.adapter.CardViewableGridAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MyListTest {

    private val host = AppHost()
    private val user = host.server.users().first().username

    @Suppress("UNCHECKED_CAST")
    private fun myListMovies() =
        ((host.find("movies_recycler_view") as RecyclerView).adapter as CardViewableGridAdapter<Movie>).data

    @Test
    fun longPressFavouritesAMovieAndRemovingItFromDetailsTakesItOut() {
        host.server.reset()
        host.launch().login().longClick("art_image")

        // single fails unless exactly one movie was favourited by the long press.
        val id = host.server.favourites(user, "movie").single()
        val movie = host.server.catalog().movie(id)
        // The toast is the resource text formatted with the movie's title.
        assertEquals(host.app.getString(R.string.message_added_to_favorite, movie.title), ShadowToast.getTextOfLatestToast())

        host.click("section_button").click(host.app.getString(R.string.my_list))
        assertEquals(listOf(id), myListMovies().map { it.id })
        // Only the movies heading shows, since no show is favourited.
        assertEquals(View.VISIBLE, host.activity.findViewById<View>(R.id.movies_title).visibility)
        assertEquals(View.GONE, host.activity.findViewById<View>(R.id.tv_show_title).visibility)

        // Opens the card inside the movies grid, then removes it from favourites on its details
        // screen.
        host.click("movies_recycler_view/art_image").click("remove_button")
        assertTrue(host.server.favourites(user, "movie").isEmpty())
        host.click("back_button")
        // Back on My list, the movies heading hides once the list is empty.
        assertEquals(View.GONE, host.activity.findViewById<View>(R.id.movies_title).visibility)
    }

    @Test
    fun allWithNothingFavouritedShowsTheEmptyDialog() {
        host.server.reset()
        host.launch().login().click("section_button").click(host.app.getString(R.string.my_list))

        assertTrue(host.app.getString(R.string.message_empty_favorite) in host.texts())
    }
}
