/*
 * Builds one loader per movie request: each fetch method creates an anonymous SmartResourceLoader,
 * supplies the remote call in createCall, and returns the result of load(). Each loader receives a
 * string key made from a companion prefix plus the request's arguments, the response class to
 * parse, a mapper or an overridden map, and the shared jsonDaoHelper. Three further methods store
 * and read whole Movie objects through jsonDaoHelper under one fixed group id, keyed by movie id.
 */
package io.norvaza.core.datasource.repository

import io.norvaza.core.datasource.db.helper.JsonDaoHelper
import io.norvaza.core.datasource.loaders.SmartResourceLoader
import io.norvaza.core.datasource.mapper.CategoryMapper
import io.norvaza.core.datasource.mapper.MovieMapper
import io.norvaza.core.datasource.utils.TrafficLightUtils
import io.norvaza.core.datasource.ws.api.InfoApi
import io.norvaza.core.datasource.ws.api.PlayApi
import io.norvaza.core.datasource.ws.api.SearchApi
import io.norvaza.core.datasource.ws.api.SubtitlesApi
import io.norvaza.data.entity.Movie
import io.norvaza.data.entity.Subtitles
import io.norvaza.data.entity.category.Category
import io.norvaza.data.response.LinkResponse
import io.norvaza.data.response.SubtitlesResponse
import io.norvaza.data.response.info.CategoriesResponse
import io.norvaza.data.response.info.CategoryInfoRangeResponse
import io.norvaza.data.response.search.MovieSearchResponse

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class MovieRepository @Inject constructor(
    private val infoApi: InfoApi,
    private val searchApi: SearchApi,
    private val playApi: PlayApi,
    private val subtitlesApi: SubtitlesApi,
    private val jsonDaoHelper: JsonDaoHelper,
    private val trafficLightUtils: TrafficLightUtils
) {

    /**
     * The key is always MOVIE_CATEGORY_ID, whatever the token; this loader shape also takes
     * callDelay and trafficLightUtils, with fetch passed last.
     */
    fun getMovieCategories(
        token: String,
        fetch: Boolean,
        callDelay: Long
    ) = object : SmartResourceLoader<List<Category<Movie>>, CategoriesResponse>(
        callDelay,
        MOVIE_CATEGORY_ID,
        CategoryMapper.Movie,
        CategoriesResponse::class.java,
        jsonDaoHelper,
        trafficLightUtils,
        fetch) {

        override fun createCall() = infoApi.getMovieCategories(token)

    }.load()

    /**
     * Public entry point that only unwraps the category to its intId; callDelay defaults to null
     * here, unlike getMovieCategories.
     */
    fun getCategoryMovieRange(
        token: String,
        category: Category<Movie>,
        limit: Int,
        offset: Int,
        fetch: Boolean,
        callDelay: Long? = null
    ) = getCategoryMovieRange(token, category.intId, limit, offset, fetch, callDelay)

    private fun getCategoryMovieRange(
        token: String,
        id: Int,
        limit: Int,
        offset: Int,
        fetch: Boolean,
        callDelay: Long?
    ) = object : SmartResourceLoader<List<Movie>, CategoryInfoRangeResponse>(
        callDelay,
        CATEGORY_MOVIE_RANGE_PREF + id + SPLIT + limit + SPLIT + offset,
        MovieMapper,
        CategoryInfoRangeResponse::class.java,
        jsonDaoHelper,
        trafficLightUtils,
        fetch) {

        // infoApi takes offset before limit, the reverse of this method's parameter order.
        override fun createCall() = infoApi.getMovieItemsRange(token, id, offset, limit)

    }.load()

     fun getMoviesByIds(
         token: String,
         ids: List<String>,
         fetch: Boolean
     ) = object : SmartResourceLoader<List<Movie>, MovieSearchResponse>(
         fetch,
         MOVIE_BY_ID + MovieMapper.idsToString(ids),
         MovieMapper.Search,
         MovieSearchResponse::class.java,
         jsonDaoHelper) {

         override fun createCall() = infoApi.getMoviesByIds(token, MovieMapper.idsToString(ids) ?: "")

     }.load()

    fun search(
        token: String,
        keyword: String,
        fetch: Boolean
    ) = object : SmartResourceLoader<List<Movie>, MovieSearchResponse>(
        fetch,
        MOVIE_SEARCH_PREF + keyword,
        MovieMapper.Search,
        MovieSearchResponse::class.java,
        jsonDaoHelper) {

        override fun createCall() = searchApi.movie(token, keyword)

    }.load()

    fun getMovieMp4(
            token: String,
            movie: Movie,
            fetch: Boolean
    ) = object : SmartResourceLoader<Movie, LinkResponse>(
            fetch,
            MOVIE_MP4_PREF + movie.id,
            null,
            LinkResponse::class.java,
            jsonDaoHelper
    ) {

        // Mutates the Movie passed in by setting mp4Url from secureLink, which may be null, and
        // returns that same instance; returns null only for a null response.
        override fun map(data: LinkResponse?): Movie? {
            return data?.let {
                movie.mp4Url = data.data?.secureLink
                movie
            }
        }

        override fun createCall() = playApi.getMoviePlay(token, movie.id)

    }.load()

    fun getMovieSubtitles(
        token: String,
        movie: Movie,
        fetch: Boolean
    ) = object : SmartResourceLoader<Movie, SubtitlesResponse>(
        fetch,
        MOVIE_SUBTITLES_PREF + movie.id,
        null,
        SubtitlesResponse::class.java,
        jsonDaoHelper) {

        // Always returns the passed-in movie; subtitlesList is replaced only when the first
        // response item has a data map.
        override fun map(data: SubtitlesResponse?): Movie {
            data?.data?.firstOrNull()?.data?.also { dataMap->
                movie.subtitlesList = dataMap
                        .entries
                        .mapNotNull { entry->
                            entry.value?.let { Subtitles(entry.key, it) }
                        }
            }
            return movie
        }

        override fun createCall() = subtitlesApi.getMoviesSubtitles(token, movie.id)

    }.load()

    /**
     * Stored under MOVIE_CACHE_ID with movie.id as key; getMovieFromCache reads it back by the
     * same id.
     */
    fun saveMovieToCache(movie: Movie) = jsonDaoHelper.insertObjectAsync(MOVIE_CACHE_ID, movie, movie.id)

    fun getMoviesFromCache() = jsonDaoHelper.loadObjects(MOVIE_CACHE_ID, Movie::class.java)

    fun getMovieFromCache(movie: Movie) = jsonDaoHelper.loadObject(MOVIE_CACHE_ID, Movie::class.java, movie.id)

    companion object {
        private const val MOVIE_CATEGORY_ID = "MOVIE_CATEGORY_ID"
        private const val CATEGORY_MOVIE_RANGE_PREF = "CATEGORY_MOVIE_RANGE_PREF"
        private const val SPLIT = "/"
        private const val MOVIE_CACHE_ID = "MOVIE_CACHE_ID"
        private const val MOVIE_SEARCH_PREF = "MOVIE_SEARCH_PREF"
        private const val MOVIE_MP4_PREF = "MOVIE_MP4_PREF "
        private const val MOVIE_BY_ID = "MOVIE_BY_ID"
        private const val MOVIE_SUBTITLES_PREF = "MOVIE_SUBTITLES_PREF"
    }

}
