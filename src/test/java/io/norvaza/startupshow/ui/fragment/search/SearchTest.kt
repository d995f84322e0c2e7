/*
 * Runs the search screen under Robolectric through AppHost and compares its results, read straight
 * from the list's adapter, with the server catalog. It also checks that one-letter, unmatched and
 * special queries each bring up their own dialog.
 */
package io.norvaza.startupshow.ui.fragment.search

import androidx.recyclerview.widget.RecyclerView
import io.norvaza.core.adapter.AbsSimpleAdapter
import io.norvaza.data.interfaces.Identifiable
import io.norvaza.startupshow.AppHost
import io.norvaza.startupshow.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SearchTest {

    private val host = AppHost()
    private val catalog = host.server.catalog()

    // The bottom bar has a search_button too.
    private fun search(text: String) = host.type("search_edittext", text).click("fragment_container/search_button")

    /**
     * The adapter is cast without a check, so a list with any other adapter type fails here with
     * ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    private fun results() =
        ((host.find("fragment_container/recycler_view") as RecyclerView).adapter as AbsSimpleAdapter<Identifiable, *>).data

    @Test
    fun aTitleFragmentFindsTheMovieAndAChannelNameFindsTheChannel() {
        host.launch().login().click("Search")
        search("lighth")
        val movies = catalog.movies.filter { it.title.contains("lighth", true) }.map { it.imdbId }
        // Both lists are sorted so the order of the results does not matter, and the expected ids
        // use the same case-insensitive "lighth" match.
        assertEquals(movies.sorted(), results().map { it.id }.sorted())

        host.click("livetv_button")
        search("MERIDIAN")
        // The upper-case query must find exactly this one channel.
        assertEquals(listOf("Meridian News"), results().map { it.name })
    }

    @Test
    fun shortOrUnknownQueriesAreAnsweredWithTheirDialogs() {
        host.launch().login().click("Search")
        search("x")
        assertTrue(host.app.getString(R.string.search_invalid_query) in host.texts())
        host.click(host.app.getString(R.string.ok))

        search("no such title")
        assertTrue(host.app.getString(R.string.search_nothing_found) in host.texts())
    }

    @Test
    fun anEasterEggWordOpensItsDialog() {
        host.launch().login().click("Search")
        search("HESOYAM")
        assertTrue("Congratulations!" in host.texts())
    }
}
