package io.norvaza.startupshow.ui.viewholder

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.norvaza.core.utils.TimeUtils
import io.norvaza.data.entity.TvShow
import io.norvaza.data.interfaces.IDownloadable
import io.norvaza.startupshow.R
import io.norvaza.startupshow.utils.objects.BrandingUtils
import io.norvaza.startupshow.utils.objects.ImageUtils

/**
 * Holds a TV show episode.
 * @property context Context related to this ViewHolder.
 */
class TvShowEpisodeViewHolder(
    val context: Context,
    inflater: LayoutInflater,
    parent: ViewGroup,
) : RecyclerView.ViewHolder(inflater.inflate(R.layout.tv_show_episode_item_layout, parent, false)) {

    /**
     * Updates the UI with the episode object.
     * @param episode TvShow.Episode object to show on the UI.
     * @param onPlay Event to be called when the user clicks the episode to play.
     * @param onDownload Event to be called when the user clicks the episode to download.
     */
    fun update(
        episode: TvShow.Episode,
        onPlay: () -> Unit,
        onDownload: () -> Unit,
    ) {
        // Show the episode image.
        val width = itemView.context.resources.getDimensionPixelSize(R.dimen.episode_art_width)
        // The width is a pixel size from a dimension resource and is used to size the loaded
        // image.
        ImageUtils.load(
            itemView.context,
            episode.imageUrl,
            itemView.findViewById(R.id.art_image),
            width
        )

        // Show the episode title.
        itemView.findViewById<TextView>(R.id.title_text).text =
            itemView.context.getString(
                R.string.dot_splitted_string,
                episode.episodeNumber.toString(),
                episode.title
            )

        // Show the episode duration and the published date of the episode.
        itemView.findViewById<TextView>(R.id.subtitle_text).text =
            itemView.context.getString(
                R.string.comma_splitted_string,
                TimeUtils.getHourMin(episode.duration ?: 0L),
                TimeUtils.getDateFromSeconds(episode.releaseTime)
            )

        // Show the episode description.
        itemView.findViewById<TextView>(R.id.description_text).text = episode.description

        // Show how much is watched for the episode.
        val progress = episode.playbackProgress
        // The progress is read as a fraction and scaled to whole percent; for example, 0.375
        // becomes 37 because toInt truncates. Null shows 0.
        itemView.findViewById<ProgressBar>(R.id.progress_bar).progress =
            ((progress ?: 0f) * 100).toInt()

        // React to the click on the episode image.
        itemView.findViewById<ImageView>(R.id.art_image).setOnClickListener {
            // Listeners are replaced on every bind, so a recycled holder always calls the
            // callbacks of the episode it now shows.
            onPlay()
        }

        // React to the click on the download icon.
        itemView.findViewById<ImageView>(R.id.download_image).setOnClickListener {
            onDownload()
        }

        // If the episode is downloadable, show the download icon.
        itemView.findViewById<ImageView>(R.id.download_image).visibility =
            when {
                // INVISIBLE rather than GONE keeps the icon's space, so the row layout stays the
                // same whether or not the episode can be downloaded.
                episode.ableToDownload() -> View.VISIBLE
                else -> View.INVISIBLE
            }

        // If the episode is downloaded, show the downloaded icon.
        itemView.findViewById<ImageView>(R.id.downloaded_image).visibility =
            when (episode.status) {
                // Only a completed download shows this icon; every other status hides it.
                IDownloadable.Status.SUCCESS -> View.VISIBLE
                else -> View.INVISIBLE
            }

        // Tint the progress bar and the downloaded icon if a branding color is set.
        BrandingUtils.getColor()?.let { color ->
            itemView.findViewById<ProgressBar>(R.id.progress_bar).progressTintList =
                ColorStateList.valueOf(color)
            // Uses the same branding color as the progress bar so the two match. With no branding
            // color set, neither view is tinted here.
            itemView.findViewById<ImageView>(R.id.downloaded_image).setColorFilter(color)
        }
    }

    /**
     * Updates the page with an episode. Shows the TV show name and the season and
     * episode text before the episode name.
     * @param tvShow TV show that the episode is related to.
     * @param episode Episode to show on the page.
     * @param onPlay Event to be called when the user clicks the episode to play.
     * @param onDownload Event to be called when the user clicks the episode to download.
     */
    fun update(
        tvShow: TvShow,
        episode: TvShow.Episode,
        onPlay: () -> Unit,
        onDownload: () -> Unit,
    ) {
        // Update the item.
        update(episode, onPlay, onDownload)

        // Show which season and episode.
        val seasonEpisode = context.getString(
            R.string.details_season_episode,
            episode.seasonNumber,
            episode.episodeNumber
        )

        // Show the name of the TV show and the season,episode info and the episode name.
        itemView.findViewById<TextView>(R.id.title_text).text = context.getString(
            R.string.space_splitted_string,
            tvShow.name,
            seasonEpisode,
            episode.name
        )
    }
}
