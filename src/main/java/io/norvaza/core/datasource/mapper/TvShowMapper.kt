/*
 * Turns category-range and search responses into lists of TvShow, building each show's seasons and
 * their episodes in sorted order. Data flows from mapTvShow through mapSeason to mapEpisode. The
 * show's title and id are passed down so that each episode carries them. Numbers missing from the
 * response fall back to list positions. The fillPlaybackTime overloads then find each episode in a
 * history response by show id, season number and episode number, and write its position onto the
 * objects they were given.
 */
package io.norvaza.core.datasource.mapper

import io.norvaza.core.utils.TimeUtils
import io.norvaza.core.utils.ifNotEmpty
import io.norvaza.data.entity.TvShow
import io.norvaza.data.response.HistoryResponse
import io.norvaza.data.response.base.CategoryItemInfo
import io.norvaza.data.response.info.CategoryInfoRangeResponse
import io.norvaza.data.response.search.TvShowSearchResponse

object TvShowMapper : IMapper<List<TvShow>, CategoryInfoRangeResponse?> {

    private const val SPLITTER = ","

    override fun fromRequestToResult(data: CategoryInfoRangeResponse?): List<TvShow>? = data?.data?.infos?.mapTvShow()

    private fun List<CategoryItemInfo?>.mapTvShow(): List<TvShow> = filterNotNull().map { info ->
        val id = info.imdbId.orEmpty()
        val title = info.title.orEmpty()
        val backdrop = info.meta?.fanart
        val cover = info.meta?.poster
        val director = info.meta?.director.orEmpty()
        val genres = info.meta?.genres.orEmpty()
        val duration = info.meta?.runtime?.toIntOrNull()?.let { TimeUtils.minsToMills(it) }
        val rating = info.meta?.rank?.toFloatOrNull()
        val votesCount = info.meta?.votes?.toIntOrNull()
        val plot = info.meta?.plot.orEmpty()
        val releaseDate = info.released.orEmpty()
        val year = info.year
        val trailer = info.meta?.trailer
        // Seasons are sorted by seasonNumber, and the position after sorting becomes seasonIndex.
        // Because sortedBy puts null keys first, seasons numbered 2, null, 1 get indexes 1, 0 and
        // 2 in that order: null first, then 1, then 2.
        val seasons: List<TvShow.Season> = info.metaEpisodes
            ?.filterNotNull()
            ?.sortedBy { it.seasonNumber }
            ?.mapIndexed { seasonIndex, seasonItem ->
                mapSeason(title, id, seasonIndex, seasonItem.seasonNumber, seasonItem.episodes)
            }
            .orEmpty()
        TvShow(
            id = id,
            name = title,
            duration = duration,
            description = plot,
            releaseYear = year,
            imdbRating = rating,
            imdbVotes = votesCount,
            bannerUrl = backdrop,
            trailerUrl = trailer,
            posterUrl = cover,
            releaseTime = releaseDate,
            director = director,
            genres = genres,
            seasons = seasons
        )
    }

    private fun mapSeason(
        tvShowName: String,
        tvShowId: String,
        seasonIndex: Int,
        seasonNumber: Int?,
        item: List<CategoryItemInfo.MetaEpisode?>?
    ): TvShow.Season {
        // A missing season number falls back to the zero-based index, so an unnumbered first
        // season gets number 0.
        val number = seasonNumber ?: seasonIndex
        // The raw seasonNumber, which may be null, is passed on so that mapEpisode applies the
        // same fallback and gives the episode the same season number as its season.
        val episodes: List<TvShow.Episode> = item?.filterNotNull()
            ?.sortedBy { it.episode }
            ?.mapIndexed { episodeIndex, episodeItem ->
                mapEpisode(tvShowName, tvShowId, seasonIndex, seasonNumber, episodeIndex, episodeItem)
            }.orEmpty()
        return TvShow.Season(
            index = seasonIndex,
            number = number,
            episodes = episodes
        )
    }

    private fun mapEpisode(
        tvShowName: String,
        tvShowId: String,
        seasonIndex: Int,
        seasonNumber: Int?,
        episodeIndex: Int,
        item: CategoryItemInfo.MetaEpisode
    ): TvShow.Episode {
        val title = item.title.orEmpty()
        val seasonNum = seasonNumber ?: seasonIndex
        // As with seasons, an episode with no number takes its zero-based position after sorting.
        val episodeNum = item.episode ?: episodeIndex
        val backdrop = item.screenshot
        val plot = item.plot
        // released is read as a bare year. "2019" gives 2019, while a full date such as
        // "2019-05-01" gives null.
        val year = item.released?.toIntOrNull()
        val duration = item.duration?.toIntOrNull()?.let { TimeUtils.minsToMills(it) }
        return TvShow.Episode(
            name = title,
            duration = duration,
            tvShowName = tvShowName,
            tvShowId = tvShowId,
            seasonIndex = seasonIndex,
            seasonNumber = seasonNum,
            episodeIndex = episodeIndex,
            episodeNumber = episodeNum,
            bannerUrl = backdrop,
            description = plot,
            releaseTime = year,
        )
    }

    /**
     * Every episode is changed in place, and the same show object is returned.
     */
    fun fillPlaybackTime(tvShow: TvShow, historyResponse: HistoryResponse): TvShow {
        tvShow.allEpisodes().forEach {
            fillPlaybackTime(it, historyResponse)
        }
        return tvShow
    }

    fun fillPlaybackTime(episode: TvShow.Episode, historyResponse: HistoryResponse): TvShow.Episode {
        // This finds the first history entry whose imdbId matches the episode's tvShowId. Inside
        // that entry it takes the first record whose episode and season both equal the episode's
        // numbers, including any numbers set by the position fallback. If nothing matches at any
        // step, the position becomes 0L.
        episode.playbackTime = historyResponse.data
            ?.filterNotNull()
            ?.firstOrNull { it.imdbId == episode.tvShowId }
            ?.episodeDataList
            ?.firstOrNull { it.episode == episode.episodeNumber && it.season == episode.seasonNumber }
            ?.seconds
            ?.let { TimeUtils.secondToMills(it) }
            ?: 0L
        return episode
    }

    /**
     * Search results go through the same mapTvShow, so they get the same season and episode
     * handling.
     */
    object Search : IMapper<List<TvShow>, TvShowSearchResponse?> {
        override fun fromRequestToResult(data: TvShowSearchResponse?): List<TvShow>? =
            data?.data?.mapTvShow()
    }

    /**
     * The empty check keeps reduce from throwing. An empty list gives null, and the ids "a" and
     * "b" give "a,b".
     */
    fun toIds(tvShows: List<TvShow>): String? = if (tvShows.isNotEmpty()) {
        tvShows.map { it.id }.reduce { acc, imdbId -> acc + SPLITTER + imdbId }
    } else null

    fun idsToString(ids: List<String>): String? = ids.ifNotEmpty()?.reduce { acc, imdbId ->
        acc + SPLITTER + imdbId
    }
}
