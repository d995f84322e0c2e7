/*
 * Runs the history and live-TV category helpers against a fresh in-memory Room database, under
 * Robolectric so Room gets an application context. The history test checks that repeated inserts
 * for the same movie or episode overwrite instead of adding, that loads return the latest playback
 * time in seconds, and that loading from empty tables fails. The category test checks that
 * inserting an existing id replaces the stored row.
 */
package io.norvaza.core.datasource.db

import androidx.room.Room
import io.norvaza.core.datasource.db.helper.HistoryDaoHelper
import io.norvaza.core.datasource.db.helper.LiveTvCategoryDaoHelper
import io.norvaza.data.entity.LiveTv
import io.norvaza.data.entity.Movie
import io.norvaza.data.entity.TvShow
import io.norvaza.data.entity.category.Category
import io.norvaza.data.response.HistoryResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppDatabaseTest {

    /**
     * allowMainThreadQueries lets the blocking calls below run on the test thread, and each test
     * instance gets its own database.
     */
    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase::class.java)
        .allowMainThreadQueries()
        .build()

    @After
    fun close() = db.close()

    /**
     * Derives 0-based indexes from the 1-based numbers and stores the time in milliseconds; for
     * example, (1, 2, 90) gives episodeIndex 1 and 90_000 ms.
     */
    private fun episode(season: Int, number: Int, seconds: Int) = TvShow.Episode(
        name = "E$number", tvShowName = "Coast", tvShowId = "tt9", seasonIndex = season - 1,
        seasonNumber = season, episodeIndex = number - 1, episodeNumber = number,
        playbackTime = seconds * 1000L
    )

    @Test
    fun historyKeepsOneRowPerMovieAndPerEpisode() {
        val helper = HistoryDaoHelper(db.historyMovieDao(), db.historyTvShowEpisodeDao())
        helper.insert(Movie("tt1", "Harbor Lights", playbackTime = 10_000))
        // tt1 again, which is expected to replace the 10-second entry instead of adding a second
        // one.
        helper.insert(Movie("tt1", "Harbor Lights", playbackTime = 42_000))
        helper.insert(Movie("tt2", "Other", playbackTime = 5_000))
        helper.insert(episode(1, 1, 30))
        helper.insert(episode(1, 2, 60))
        // Same season and episode as the line above, so only 90 seconds should remain for episode
        // 2.
        helper.insert(episode(1, 2, 90))

        val movies = helper.loadByMovieIds(listOf(Movie("tt1", "Harbor Lights"))).blockingGet().data!!
        // 42_000 ms comes back as 42 seconds, and tt2 is not returned because it was not asked
        // for.
        assertEquals(listOf(HistoryResponse.Data.MovieData("tt1", 42, false)), movies.map { it.movieData })

        val show = helper.loadByTvShowIds(listOf(TvShow("tt9", "Coast", seasons = emptyList()))).blockingGet().data!!.single()
        assertEquals(listOf(1 to 30, 2 to 90), show.episodeDataList!!.map { it.episode to it.seconds })
        // Only the stored episode 2 comes back; the query's playback time of 0 does not replace
        // it.
        val one = helper.loadByTvEpisode(episode(1, 2, 0)).blockingGet().data!!.single()
        assertEquals(listOf(90), one.episodeDataList!!.map { it.seconds })

        // Counts rows deleted: tt1 and tt2 here, then the two episodes.
        assertEquals(2, helper.deleteAllMovies().blockingGet())
        assertEquals(2, helper.deleteAllTvShows().blockingGet())
        // Nothing stored: the load fails, which the loaders read as an empty cache.
        helper.loadByMovieIds(listOf(Movie("tt1", "x"))).test().await().assertError(NullPointerException::class.java)
    }

    @Test
    fun categorySelectionIsReplacedById() {
        val helper = LiveTvCategoryDaoHelper(db.liveTvCategoryDao())
        // Category 2 is stored unselected; insert returns a Completable, hence blockingAwait.
        helper.insert(listOf(Category<LiveTv>(1, "News", 0), Category<LiveTv>(2, "Kids", 1, isSelected = false)))
            .blockingAwait()
        // Same id 1 with isSelected false, replacing the selected row stored above.
        helper.insert(listOf(Category<LiveTv>(1, "News", 0, isSelected = false))).blockingAwait()

        val saved = helper.all.blockingGet().sortedBy { it.index }
        // Ids were inserted as Ints and come back as Strings.
        assertEquals(listOf("1" to false, "2" to false), saved.map { it.id to it.isSelected })
        assertEquals(listOf("News", "Kids"), saved.map { it.name })
    }
}
