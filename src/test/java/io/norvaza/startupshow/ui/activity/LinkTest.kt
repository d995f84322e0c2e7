/*
 * Drives the playlist-link login end to end on Robolectric: the login form gets the stub server's
 * playlist URL and a guide URL, and the app should land on LinkActivity. Each test starts with
 * loginWithLinks, then reads the screen through host.find, host.texts and the adapters' data. It
 * compares what it reads with the stub server's catalog. Expected groups and channel lists are all
 * derived from that catalog rather than fixed. Playback checks read the LiveTv that the player
 * activity received in its intent.
 */
package io.norvaza.startupshow.ui.activity

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import io.norvaza.data.entity.LiveTv
import io.norvaza.spinner.Spinner
import io.norvaza.startupshow.AppHost
import io.norvaza.startupshow.R
import io.norvaza.startupshow.ui.adapter.LiveTvListAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LinkTest {

    /**
     * Each test instance builds its own host; a second AppHost launched later in a test is
     * expected to find what this one saved.
     */
    private val host = AppHost()
    private val catalog = host.server.catalog()
    /**
     * One category name per channel, with distinct keeping first appearances: channels in
     * categories 2, 1, 2 give the names of 2 then 1. first throws if a channel's category is
     * missing from livetvCategories.
     */
    private val groups = catalog.channels.map { channel -> catalog.livetvCategories.first { it.id == channel.category }.name }.distinct()

    /**
     * The guide defaults to the plain guide URL; the guide test passes the gzip one so both
     * formats get loaded.
     */
    private fun loginWithLinks(guide: String = host.server.guideUrl()) = host.launch()
        .type("m3u_edit_text", host.server.playlistUrl()).type("epg_edit_text", guide).click("link_button")

    /**
     * Throws if the extra is missing or is not a LiveTv.
     */
    private fun played() = host.activity.intent.getSerializableExtra("DATA_EXTRA") as LiveTv

    @Test
    fun thePlaylistsGroupsAndChannelsAreShownAndARestartComesBack() {
        loginWithLinks()

        assertEquals(LinkActivity::class.java, host.activity.javaClass)
        assertEquals(groups, (host.find("spinner") as Spinner).data)
        // The list opens on the first group, so it must hold exactly the channels sharing the
        // first channel's category, in catalog order.
        val channels = ((host.find("recycler_view") as RecyclerView).adapter as LiveTvListAdapter).data
        assertEquals(catalog.channels.filter { it.category == catalog.channels.first().category }.map { it.name },
            channels.map { it.name })
        // A fresh launch without logging in again must return to the link screen.
        assertEquals(LinkActivity::class.java, AppHost().launch().activity.javaClass)
    }

    @Test
    fun aChannelPlaysItsPlaylistUrl() {
        loginWithLinks()
        val channel = catalog.channels.first()
        host.click(channel.name)

        assertEquals(VideoPlayerActivity::class.java, host.activity.javaClass)
        // The stream URL is the stub base, then /live/, then the channel's epgId with .m3u8.
        assertEquals("${host.server.baseUrl()}/live/${channel.epgId}.m3u8", played().streamUrl)
        host.wait(2000)
        assertEquals(View.GONE, host.activity.findViewById<View>(R.id.loader).visibility)
    }

    @Test
    fun theGuideListsEveryChannelsProgrammesAndItsPanelPlaysTheChannel() {
        loginWithLinks(host.server.guideGzUrl())
        host.click("section_button").click(host.app.getString(R.string.tv_guide))

        val table = host.find("table_recycler_view") as RecyclerView
        // Channel rows are positions 1 through size; position 0 is an extra item that the loop
        // skips.
        assertEquals(catalog.channels.size + 1, table.adapter!!.itemCount)
        (1..catalog.channels.size).forEach { row ->
            table.scrollToPosition(row)
            host.settle()
            val programmes = table.findViewHolderForAdapterPosition(row)!!.itemView.findViewById<RecyclerView>(R.id.horizontal_recycle_view)
            assertTrue(programmes.adapter!!.itemCount > 0)
        }
        // Back to the top so programme cells are on screen for texts().
        table.scrollToPosition(0)
        host.settle()

        // Picks the first visible text matching any channel's programme title; first throws if
        // none is shown.
        val programme = host.texts().first { text -> catalog.channels.any { channel -> channel.programmes.any { it.title == text } } }
        host.click(programme)
        assertEquals(View.VISIBLE, host.find("tv_guide_metadata").visibility)
        host.click("tv_guide_metadata/parent_layout")
        assertEquals(VideoPlayerActivity::class.java, host.activity.javaClass)
        // The channel is looked up by the name the player received, so the URL check holds for
        // whichever channel the panel opened.
        val channel = catalog.channels.first { it.name == played().name }
        assertEquals("${host.server.baseUrl()}/live/${channel.epgId}.m3u8", played().streamUrl)
        host.wait(2000)
        assertEquals(View.GONE, host.activity.findViewById<View>(R.id.loader).visibility)
    }
}
