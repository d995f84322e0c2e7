/*
 * Reads history JSON through Gson into HistoryResponse and checks how each entry's inner "data"
 * object is read according to its "type". A movie gives movieData with its seconds and a false
 * third value when the field is absent; a tvshow turns each keyed episode object into an episode
 * entry carrying the parent's imdb_id, with missing fields left null. An unknown type keeps
 * imdb_id but leaves type and both data fields null.
 */
package io.norvaza.data.adapter

import com.google.gson.Gson
import io.norvaza.data.response.HistoryResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class HistoryResponseGsonAdapterTest {

    /**
     * data!! fails the test if the top-level "data" array is missing.
     */
    private fun parse(json: String) = Gson().fromJson(json, HistoryResponse::class.java).data!!

    @Test
    fun readsMovieAndTvShowEntries() {
        val data = parse("""{"data":[
            {"imdb_id":"tt1","type":"movie","data":{"seconds":120}},
            {"imdb_id":"tt2","type":"tvshow","data":{"1x2":{"season":1,"episode":2,"seconds":30,"watched":true},
                                                      "2x1":{"season":2,"episode":1}}}]}""")

        val movie = data[0]
        assertEquals(HistoryResponse.Data.Type.MOVIE, movie.type)
        assertEquals(HistoryResponse.Data.MovieData("tt1", 120, false), movie.movieData)
        assertNull(movie.episodeDataList)

        val show = data[1]
        assertEquals(HistoryResponse.Data.Type.TVSHOW, show.type)
        assertNull(show.movieData)
        assertEquals(
            listOf(
                HistoryResponse.Data.TvShowEpisodeData("tt2", 1, 2, 30, true),
                HistoryResponse.Data.TvShowEpisodeData("tt2", 2, 1, null, null)
            ),
            show.episodeDataList
        )
    }

    @Test
    fun unknownTypeYieldsNoData() {
        val item = parse("""{"data":[{"imdb_id":"tt3","type":"livetv","data":{"seconds":5}}]}""")[0]
        assertEquals("tt3", item.imdbId)
        assertNull(item.type)
        assertNull(item.movieData)
        assertNull(item.episodeDataList)
    }
}
