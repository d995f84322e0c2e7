/*
 * Covers the live TV grid and the TV guide, both opened from the section menu on the first live
 * category. Expected channels and programmes come from the stub catalog filtered by that category.
 * The guide test reads one channel row's horizontal programme list and scrolls it to load more. It
 * then opens a programme's panel and plays its channel.
 */
package io.norvaza.startupshow.ui.fragment.home

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import io.norvaza.data.entity.LiveTv
import io.norvaza.startupshow.AppHost
import io.norvaza.startupshow.R
import io.norvaza.startupshow.ui.activity.VideoPlayerActivity
import io.norvaza.startupshow.ui.adapter.LiveTvListAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LiveTvAndGuideTest {

    private val host = AppHost()
    private val catalog = host.server.catalog()
    /**
     * The first live category, which both screens open on, and its channels.
     */
    private val news = catalog.livetvCategories.first()
    private val newsChannels = catalog.channels.filter { it.category == news.id }

    @Test
    fun liveGridListsTheCategorysChannelsWithWhatIsOnNow() {
        host.launch().login().click("section_button").click(host.app.getString(R.string.live_tv))

        assertTrue(news.name in host.texts())
        @Suppress("UNCHECKED_CAST")
        val channels = ((host.find("recycler_view") as RecyclerView).adapter as LiveTvListAdapter).data
        // Compared sorted, so the grid's order is not checked.
        assertEquals(newsChannels.map { it.name }.sorted(), channels.map { it.name }.sorted())
        channels.forEach { channel ->
            val rotation = newsChannels.first { it.epgId == channel.id }.programmes.map { it.title }
            // The current programme must come from the channel's own programmes and be shown; !!
            // throws if a channel has none.
            assertTrue(channel.now!!.title in rotation && channel.now!!.title!! in host.texts())
        }
        // At least one text must be a time range of the form "20:00 - 21:30".
        assertTrue(host.texts().any { Regex("\\d\\d:\\d\\d - \\d\\d:\\d\\d").matches(it) })
    }

    @Test
    fun guideShowsProgrammesLoadsTheNextSliceAndAProgrammeLeadsToItsChannel() {
        host.launch().login().click("section_button").click(host.app.getString(R.string.tv_guide))

        val table = host.find("table_recycler_view") as RecyclerView
        // Channel rows plus one extra item.
        assertEquals(newsChannels.size + 1, table.adapter!!.itemCount)
        // Row 1 is the first channel row; it must already be bound on opening.
        val row = table.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<RecyclerView>(R.id.horizontal_recycle_view)
        val before = row.adapter!!.itemCount
        assertTrue(before > 0)
        val titles = newsChannels.flatMap { channel -> channel.programmes.map { it.title } }
        assertTrue(host.texts().any { it in titles })

        // Scrolling towards the end of the first ten hours asks for the next ten.
        row.scrollBy(9_500, 0)
        host.settle()
        assertTrue(row.adapter!!.itemCount > before)

        // Scrolling back puts the first programmes on screen again before one is picked.
        row.scrollBy(-9_500, 0)
        host.settle()
        val programme = host.texts().first { it in titles }
        host.click(programme)
        assertEquals(View.VISIBLE, host.find("tv_guide_metadata").visibility)
        val channel = newsChannels.first { channel -> channel.programmes.any { it.title == programme } }
        // The panel must name the channel that carries the clicked programme.
        assertTrue(channel.name in host.texts())

        // Tapping the panel plays the channel, and the player screen shows its name.
        host.click("parent_layout")
        assertEquals(VideoPlayerActivity::class.java, host.activity.javaClass)
        assertTrue(channel.name in host.texts())
    }
}
