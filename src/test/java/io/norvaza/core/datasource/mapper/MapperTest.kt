/*
 * Parses hand-written JSON with Gson into the response types and checks what each mapper makes of
 * it: movies, TV shows with seasons and episodes, live-TV channels with programs, and categories.
 * The cases fix the conversions the mappers do, such as runtimes in minutes becoming milliseconds,
 * numeric strings being parsed, and seasons and episodes being sorted by number. They also fix
 * what happens to malformed parts: null entries, unparsable runtimes, release dates that are not
 * plain years, and categories without an id. One test writes parsed responses through Java
 * serialization to check that nested data is serializable.
 */
package io.norvaza.core.datasource.mapper

import com.google.gson.Gson
import io.norvaza.data.response.UserResponse
import io.norvaza.data.response.info.CategoriesResponse
import io.norvaza.data.response.info.CategoryInfoRangeResponse
import io.norvaza.data.response.info.LiveTvInfosResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test
import java.io.ByteArrayOutputStream
import java.io.ObjectOutputStream
import java.util.Calendar
import java.util.TimeZone

class MapperTest {

    /**
     * reified T lets each call name the target type only once.
     */
    private inline fun <reified T> json(text: String): T = Gson().fromJson(text, T::class.java)

    @Test
    fun movieTakesItsFieldsFromInfoAndMeta() {
        // The trailing null entry has to be skipped, because single() requires exactly one movie.
        val movie = MovieMapper.fromRequestToResult(json<CategoryInfoRangeResponse>("""{"data":{"infos":[
            {"imdb_id":"tt1","title":"Harbor Lights","released":"2019-05-02","year":2019,
             "meta":{"fanart":"http://h/f.png","poster":"http://h/p.png","director":"Ann Lee","genres":"Drama",
                     "plot":"A plot.","runtime":"95","rank":"7.5","votes":"1200","trailer":"http://h/t"}},
            null]}}"""))!!.single()

        assertEquals("tt1", movie.id)
        assertEquals("Harbor Lights", movie.name)
        // A runtime of "95" minutes becomes 95 × 60 000 = 5 700 000 ms.
        assertEquals(95 * 60_000L, movie.duration)
        // rank and votes arrive as strings and come out as Float and Int.
        assertEquals(7.5f, movie.imdbRating)
        assertEquals(1200, movie.imdbVotes)
        assertEquals("http://h/f.png", movie.bannerUrl)
        assertEquals("http://h/p.png", movie.posterUrl)
        assertEquals("A plot.", movie.description)
        assertEquals("2019-05-02", movie.releaseTime)
        assertEquals(2019, movie.releaseYear)
        assertEquals("http://h/t", movie.trailerUrl)
        assertEquals("Ann Lee", movie.director)
    }

    @Test
    fun tvShowSortsSeasonsAndEpisodesAndKeepsOnlyPlainYears() {
        val show = TvShowMapper.fromRequestToResult(json<CategoryInfoRangeResponse>("""{"data":{"infos":[
            {"imdb_id":"tt9","title":"Coast","meta":{"runtime":"not a number"},
             "meta_episodes":[
               {"seasonNumber":2,"episodes":[{"episode":1,"title":"Return","released":"2010","duration":"45"}]},
               {"seasonNumber":1,"episodes":[{"episode":2,"title":"Second","released":"2008-03-01"},
                                             {"episode":1,"title":"Pilot","released":"2008","screenshot":"http://h/s.png"}]}]}]}}"""))!!.single()

        // An unparsable runtime gives null instead of an exception.
        assertNull(show.duration)
        // Seasons arrive as 2 then 1 and come out sorted by number.
        assertEquals(listOf(1, 2), show.seasons.map { it.number })
        val pilot = show.seasons[0].episodes[0]
        assertEquals("Pilot", pilot.name)
        assertEquals("Coast", pilot.tvShowName)
        assertEquals("tt9", pilot.tvShowId)
        // seasonIndex is the position after sorting, so season 1 gets 0.
        assertEquals(0, pilot.seasonIndex)
        assertEquals(1, pilot.episodeNumber)
        // released "2008" becomes the Int 2008.
        assertEquals(2008, pilot.releaseTime)
        assertEquals("http://h/s.png", pilot.bannerUrl)
        // A full date such as 2008-03-01 is not a plain year, so releaseTime is null.
        assertNull(show.seasons[0].episodes[1].releaseTime)
        val ret = show.seasons[1].episodes[0]
        assertEquals(1, ret.seasonIndex)
        assertEquals(2, ret.seasonNumber)
        // 45 minutes gives 2 700 000 ms.
        assertEquals(45 * 60_000L, ret.duration)
        // allEpisodes walks the seasons, then their episodes, in sorted order.
        assertEquals(listOf("Pilot", "Second", "Return"), show.allEpisodes().map { it.name })
    }

    @Test
    fun seasonOneEpisodeTwelveAndSeasonElevenEpisodeTwoHaveTheirOwnIds() {
        val show = TvShowMapper.fromRequestToResult(json<CategoryInfoRangeResponse>("""{"data":{"infos":[
            {"imdb_id":"tt9","title":"Coast","meta_episodes":[
               {"seasonNumber":1,"episodes":[{"episode":12,"title":"Twelve"}]},
               {"seasonNumber":11,"episodes":[{"episode":2,"title":"Two"}]}]}]}}"""))!!.single()
        // Joining 1 with 12 or 11 with 2 without a separator gives the same digits, so this pair
        // checks that ids keep season and episode apart.
        val (twelve, two) = show.allEpisodes()
        assertNotEquals(twelve.id, two.id)
    }

    @Test
    fun responsesWithNestedDataCanBeSerialized() {
        val info = json<CategoryInfoRangeResponse>("""{"data":{"infos":[{"imdb_id":"tt9",
            "meta_episodes":[{"seasonNumber":1,"episodes":[{"episode":1,"title":"Pilot"}]}]}]}}""")
        val user = json<UserResponse>("""{"success":true,"data":{"username":"ann","geo":{"ip":"10.0.0.1","country":"NL"}}}""")
        // Passes if writeObject throws for no nested type; the bytes are never read back.
        ObjectOutputStream(ByteArrayOutputStream()).use {
            it.writeObject(info)
            it.writeObject(user)
        }
    }

    @Test
    fun liveTvTakesNowThenNextFromTheNowMap() {
        // In the now map, next comes before now, yet the programs must come out now first.
        val channel = LiveTvMapper.fromRequestToResult(json<LiveTvInfosResponse>("""{"data":[
            {"id":"news.one","name":"News One","logo":"http://h/n.png","now":{
              "next":{"title":"Weather","start":"20240101130000","stop":"20240101133000"},
              "now":{"title":"Headlines","desc":"Today","start":"20240101120000","stop":"20240101130000"}}},
            {"id":"quiet","name":"Quiet"}]}"""))!!

        val news = channel[0]
        assertEquals("news.one", news.id)
        assertEquals("http://h/n.png", news.imageUrl)
        assertEquals(listOf("Headlines", "Weather"), news.programs.map { it.title })
        assertEquals("Today", news.now?.description)
        // The start string has no zone, and reading the hour in UTC must give 12.
        val start = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply { time = news.now!!.start!! }
        assertEquals(12, start.get(Calendar.HOUR_OF_DAY))
        // A channel without now gets an empty program list, not null.
        assertEquals(emptyList<Any>(), channel[1].programs)
    }

    @Test
    fun categoriesKeepServerOrderAsIndexAndDropItemsWithoutId() {
        val categories = CategoryMapper.Movie.fromRequestToResult(
            json<CategoriesResponse>("""{"data":[{"id":7,"name":"Drama"},{"name":"broken"},{"id":3,"name":"Comedy"}]}""")
        )!!
        // The entry without an id is dropped and index counts only the kept entries, so Comedy
        // gets 1, not 2.
        assertEquals(listOf("7" to 0, "3" to 1), categories.map { it.id to it.index })
        assertEquals(listOf("Drama", "Comedy"), categories.map { it.name })
        // Categories start selected.
        assertEquals(true, categories.all { it.isSelected })
    }
}
