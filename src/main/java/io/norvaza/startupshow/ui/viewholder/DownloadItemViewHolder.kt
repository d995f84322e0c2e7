/*
 * Fills one row of the downloads list for a movie, show, season or episode. update dispatches on
 * the runtime type to an overload. Each overload runs baseUpdate for the shared title, progress
 * text, banner and toggle icon, then sets its own subtitle or title, then calls
 * configureVisibility. That call must come last because it hides the subtitle when its text is
 * blank. The click setters wire callbacks to the row, delete, toggle and download views, and
 * shouldNotify decides whether a changed item needs rebinding.
 */
package io.norvaza.startupshow.ui.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import io.norvaza.core.adapter.AbsSimpleAdapter
import io.norvaza.core.utils.ByteSizeUtils
import io.norvaza.core.utils.TimeUtils
import io.norvaza.core.utils.ifNotEmpty
import io.norvaza.data.entity.Movie
import io.norvaza.data.entity.TvShow
import io.norvaza.data.interfaces.IBanner
import io.norvaza.data.interfaces.IDownloadable
import io.norvaza.data.interfaces.Identifiable
import io.norvaza.data.interfaces.playable.PlayableMp4
import io.norvaza.startupshow.R
import io.norvaza.startupshow.utils.objects.BrandingUtils
import io.norvaza.startupshow.utils.objects.ImageUtils
import ru.rambler.libs.swipe_layout.SwipeLayout
import timber.log.Timber

class DownloadItemViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
    AbsSimpleAdapter.ViewHolder<Identifiable>(R.layout.downloaded_item_layout, inflater, parent) {

    init {
        // The tint is applied once per holder at creation, not on each bind.
        BrandingUtils.getColor()?.let { itemView.findViewById<ImageView>(R.id.downloaded_image).setColorFilter(it) }
    }

    override fun update(item: Identifiable) {
        when (item) {
            is Movie -> update(item)
            is TvShow -> update(item)
            is TvShow.Season -> update(item)
            is TvShow.Episode -> update(item)
            else -> Timber.e("onBindViewHolder unknown type $item")
        }
    }

    fun resetSwipe() {
        (itemView as? SwipeLayout)?.reset()
    }

    override fun setOnClickListener(onClick: () -> Unit) {
        itemView.findViewById<LinearLayout>(R.id.main_layout).setOnClickListener { onClick.invoke() }
    }

    fun setOnDeleteClickListener(onClick: () -> Unit) {
        itemView.findViewById<View>(R.id.delete_btn).setOnClickListener { onClick.invoke() }
    }

    fun setToggleClickListener(onClick: () -> Unit) {
        itemView.findViewById<ImageView>(R.id.toggle_btn).setOnClickListener { onClick.invoke() }
    }

    fun setDownloadClickListener(onClick: () -> Unit) {
        itemView.findViewById<View>(R.id.download_btn).setOnClickListener { onClick.invoke() }
    }

    fun update(movie: Movie) {
        baseUpdate(movie)
        itemView.findViewById<TextView>(R.id.subtitle_text).text = getDurationWithSize(movie)
        configureVisibility(movie)
    }

    fun update(tvShow: TvShow) {
        baseUpdate(tvShow)
        itemView.findViewById<TextView>(R.id.subtitle_text).text = getLengthWithSize(tvShow)
        configureVisibility(tvShow)
    }

    fun update(episode: TvShow.Episode) {
        baseUpdate(episode)
        // Replaces the plain name set by baseUpdate with the episode number and name.
        itemView.findViewById<TextView>(R.id.title_text).text = "${episode.episodeNumber}. ${episode.name}"
        itemView.findViewById<TextView>(R.id.subtitle_text).text = getDurationWithSize(episode)
        configureVisibility(episode)
    }

    fun update(season: TvShow.Season) {
        baseUpdate(season)
        // Seasons get no subtitle, so configureVisibility hides that view.
        itemView.findViewById<TextView>(R.id.title_text).text = itemView.context.getString(R.string.details_season, season.number)
        configureVisibility(season)
    }

    private fun baseUpdate(item: Identifiable) {
        itemView.findViewById<TextView>(R.id.title_text).text = item.name
        // Cleared so a recycled row never keeps the previous item's subtitle.
        itemView.findViewById<TextView>(R.id.subtitle_text).text = ""

        // Downloadable items show their formatted progress; a null progress leaves the text null,
        // which a TextView shows as empty.
        itemView.findViewById<TextView>(R.id.right_text).text = when (item) {
            is IDownloadable -> item.downloadProgress()?.let { ByteSizeUtils.downloadProgress(it) }
            else -> ""
        }

        if (item is IBanner) {
            ImageUtils.load(itemView.context, item.bannerUrl, itemView.findViewById<ImageView>(R.id.banner_image))
        }

        if (item is IDownloadable) {
            itemView.findViewById<ImageView>(R.id.toggle_btn).setImageResource(when (item.status) {
                // Pause icon while the download runs or waits, play icon in every other state.
                IDownloadable.Status.IN_PROGRESS, IDownloadable.Status.PENDING -> R.drawable.ic_pause
                else -> R.drawable.ic_play
            })
        }
    }

    private fun configureVisibility(item: Identifiable) {
        itemView.findViewById<View>(R.id.image_container).visibility = if (item is TvShow.Season) View.GONE else View.VISIBLE
        itemView.findViewById<View>(R.id.play_image).visibility = if (item is PlayableMp4) View.VISIBLE else View.GONE
        itemView.findViewById<View>(R.id.arrow_image).visibility = if (item is TvShow) View.VISIBLE else View.GONE
        // Progress text shows only while a download is neither SUCCESS nor FAILED.
        itemView.findViewById<TextView>(R.id.right_text).visibility = if (item is IDownloadable &&
            item.status != IDownloadable.Status.SUCCESS && item.status != IDownloadable.Status.FAILED)
            View.VISIBLE else View.GONE
        itemView.findViewById<ImageView>(R.id.downloaded_image).visibility = if (item is IDownloadable &&
            item.status == IDownloadable.Status.SUCCESS)
            View.VISIBLE else View.GONE

        // Reads the subtitle text the overload has just set, so this has to run after it.
        itemView.findViewById<TextView>(R.id.subtitle_text).visibility = if (itemView.findViewById<TextView>(R.id.subtitle_text).text.isBlank()) View.GONE else View.VISIBLE

        // The toggle shows only for IN_PROGRESS, PAUSED or PENDING downloads.
        itemView.findViewById<ImageView>(R.id.toggle_btn).visibility = if (item is IDownloadable && (item.status == IDownloadable.Status.IN_PROGRESS
                        || item.status == IDownloadable.Status.PAUSED || item.status == IDownloadable.Status.PENDING))
            View.VISIBLE else View.GONE

        // Since && binds tighter than ||, delete shows for downloadables whose ableToDownload is
        // false, for failed downloads, and for every show and season.
        itemView.findViewById<View>(R.id.delete_btn).visibility = if (item is IDownloadable && !item.ableToDownload() ||
            item is IDownloadable && item.status == IDownloadable.Status.FAILED || item is TvShow
            || item is TvShow.Season)
            View.VISIBLE else View.GONE

        itemView.findViewById<View>(R.id.download_btn).visibility =
            if (item is IDownloadable && item.ableToDownload())
                View.VISIBLE else View.GONE
    }

    /**
     * Joins duration and size as "<duration> | <size>". With no duration the text starts with the
     * splitter, and with neither value it is empty.
     */
    private fun <T>getDurationWithSize(item: T):String where T: PlayableMp4, T: IDownloadable {
        return (item.duration?.let { TimeUtils.getHourMin(it) } ?: "") +
                (item.byteSize?.let {
                    "$SUBTITLE_SPLITTER${ByteSizeUtils.fileSizeString(it)}"
                } ?: "")
    }

    /**
     * Counts only episodes whose status is SUCCESS and sums their known byte sizes. For example,
     * two finished episodes of 100 and 200 bytes give the plural count text, " | " and the size
     * string for 300.
     */
    private fun getLengthWithSize(tvShow: TvShow): String {
        val episodes = tvShow.allEpisodes().filter { it.status == IDownloadable.Status.SUCCESS }

        return (episodes.size.let {
            if (it > 0)
                itemView.resources.getQuantityString(R.plurals.episodes_count, it, it)
            else ""
        } + (episodes.mapNotNull { it.byteSize }.ifNotEmpty()?.let {
            "$SUBTITLE_SPLITTER${ByteSizeUtils.fileSizeString(it.reduce { acc, l -> acc + l })}"
        } ?: ""))
    }

    companion object {

        private const val SUBTITLE_SPLITTER = " | "

        /**
         * Different ids always notify. With the same id, an update is needed only when both items
         * are downloadable and their status or progress differs, and two non-downloadable items
         * with the same id never notify.
         */
        fun shouldNotify(first: Identifiable, second: Identifiable) =
            if (first.id == second.id) {
                if (first is IDownloadable && second is IDownloadable) {
                    first.status != second.status || first.downloadProgress() != second.downloadProgress()
                } else {
                    false
                }
            } else {
                true
            }
    }
}
