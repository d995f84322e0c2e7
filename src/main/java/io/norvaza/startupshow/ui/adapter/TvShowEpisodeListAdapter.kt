/*
 * Displays a list of TV show episodes in a RecyclerView, with each row bound through
 * TvShowEpisodeViewHolder. Callers push rows with update, then either assign onDownload and
 * onItemClick themselves or call init, which wires them to queueing a download and opening the
 * player. Each row forwards its play and download taps to those callbacks along with the row's
 * Item, so a callback left null makes that tap do nothing.
 */
package io.norvaza.startupshow.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import io.norvaza.core.utils.setAll
import io.norvaza.data.entity.TvShow
import io.norvaza.startupshow.background.StartupDownloadService
import io.norvaza.startupshow.ui.viewholder.TvShowEpisodeViewHolder
import io.norvaza.startupshow.utils.objects.NavigationUtils

/**
 * Adapter of tv show episode.
 *
 * @param showTvMetadata Show TV show details on each item or not.
 */
class TvShowEpisodeListAdapter(var showTvMetadata: Boolean = false) :
    RecyclerView.Adapter<TvShowEpisodeViewHolder>() {

    /**
     * Backing store for the rows; the public data property exposes only the episodes and drops
     * each item's show.
     */
    private val dataList = mutableListOf<Item>()

    /**
     * Data of list.
     */
    val data
        get() = dataList.map { it.episode }

    /**
     * Invokes when a download action is took place.
     */
    var onDownload: ((item: Item) -> Unit)? = null

    /**
     * Invokes when an item is clicked.
     */
    var onItemClick: ((item: Item) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TvShowEpisodeViewHolder =
        TvShowEpisodeViewHolder(parent.context, LayoutInflater.from(parent.context), parent)

    override fun getItemCount() = dataList.size

    override fun onBindViewHolder(holder: TvShowEpisodeViewHolder, position: Int) {
        val item = dataList[position]
        // With metadata on, the holder also receives the show so it can render show details;
        // otherwise only the episode overload is used.
        if (showTvMetadata) {
            holder.update(
                item.tvShow,
                item.episode,
                onPlay = {
                    onItemClick?.invoke(item)
                },
                onDownload = {
                    onDownload?.invoke(item)
                }
            )
        } else {
            holder.update(
                item.episode,
                onPlay = {
                    onItemClick?.invoke(item)
                },
                onDownload = {
                    onDownload?.invoke(item)
                }
            )
        }
    }

    /**
     * Updates the item of adapter.
     */
    fun update(data: List<Item>) {
        dataList.setAll(data)
        // Every row is rebound, because no per-item change is computed.
        notifyDataSetChanged()
    }

    /**
     * Overwrites any callbacks set earlier, and both capture the given context; each action
     * identifies the episode by its show plus its season and episode indexes.
     */
    fun init(context: Context) {
        onDownload = { item ->
            StartupDownloadService.enqueue(
                context,
                item.tvShow,
                item.episode.seasonIndex,
                item.episode.episodeIndex
            )
        }
        onItemClick = { item ->
            NavigationUtils.gotoTvShowPlayer(
                context,
                item.tvShow,
                item.episode.seasonIndex,
                item.episode.episodeIndex
            )
        }
    }

    data class Item(
        val tvShow: TvShow,
        val episode: TvShow.Episode
    )
}
