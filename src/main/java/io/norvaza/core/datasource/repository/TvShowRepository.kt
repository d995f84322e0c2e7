/*
 * Exposes TV show data (category lists, category pages, lookups by id, keyword search, episode
 * stream links and subtitles) as Observable<Resource> streams. Each stream comes from an anonymous
 * SmartResourceLoader subclass: createCall issues the web request, and a mapper object or a map
 * override turns the response into entities. Each loader also gets a cache key built from a
 * companion constant plus the request parameters, along with jsonDaoHelper, so different parameter
 * sets are kept under different keys. The last three methods store and read whole TvShow objects
 * through jsonDaoHelper under one fixed group key.
 */
package io.norvaza.core.datasource.repository

import io.norvaza.core.datasource.db.helper.JsonDaoHelper
import io.norvaza.core.datasource.loaders.SmartResourceLoader
import io.norvaza.core.datasource.loaders.wrappers.Resource
import io.norvaza.core.datasource.mapper.CategoryMapper
import io.norvaza.core.datasource.mapper.TvShowMapper
import io.norvaza.core.datasource.utils.TrafficLightUtils
import io.norvaza.core.datasource.ws.api.InfoApi
import io.norvaza.core.datasource.ws.api.PlayApi
import io.norvaza.core.datasource.ws.api.SearchApi
import io.norvaza.core.datasource.ws.api.SubtitlesApi
import io.norvaza.data.entity.Subtitles
import io.norvaza.data.entity.TvShow
import io.norvaza.data.entity.category.Category
import io.norvaza.data.response.LinkResponse
import io.norvaza.data.response.SubtitlesResponse
import io.norvaza.data.response.info.CategoriesResponse
import io.norvaza.data.response.info.CategoryInfoRangeResponse
import io.norvaza.data.response.search.TvShowSearchResponse
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class TvShowRepository @Inject constructor(private val infoApi: InfoApi, private val playApi: PlayApi, private val searchApi: SearchApi,
                                           private val subtitlesApi: SubtitlesApi, private val jsonDaoHelper: JsonDaoHelper,
                                           private val trafficLightUtils: TrafficLightUtils) {

    companion object {

        /**
         * Separator between the id, limit and offset parts of the category range key.
         */
        private const val SPLIT = "/"
        // cache keys
        private const val TV_SHOW_CATEGORY_ID = "TV_SHOW_CATEGORY_ID"
        private const val TV_SHOW_SEARCH_PREF = "TV_SHOW_SEARCH_PREF"
        private const val TV_SHOW_CACHE_ID = "TV_SHOW_CACHE_ID"
        private const val TV_SHOW_BY_ID = "TV_SHOW_BY_ID"
        private const val CATEGORY_TV_SHOW_RANGE_PREF = "CATEGORY_TV_SHOW_RANGE_PREF"
        private const val TV_SHOW_EPISODE_SUBTITLES_PREF = "TV_SHOW_EPISODE_SUBTITLES_PREF"
        private const val TV_SHOW_EPISODE_MP4_PREF = "TV_SHOW_EPISODE_MP4_PREF"
    }

    // infoApi

    fun getTvShowCategories(token: String, fetch: Boolean, callDelay: Long? = null): Observable<Resource<List<Category<TvShow>>>> =
        object : SmartResourceLoader<List<Category<TvShow>>, CategoriesResponse>(callDelay, TV_SHOW_CATEGORY_ID,
            CategoryMapper.TvShow, CategoriesResponse::class.java, jsonDaoHelper, trafficLightUtils, fetch) {

            // Only the token is sent; the key handed to the loader is the fixed
            // TV_SHOW_CATEGORY_ID, so it does not change with the token.
            override fun createCall(): Single<CategoriesResponse> = infoApi.getTvShowCategories(token)
        }.load()

    /**
     * Public overload that reduces the category to its intId; callDelay defaults to null.
     */
    fun getCategoryTvShowRange(token: String, category: Category<TvShow>, limit: Int, offset: Int, fetch: Boolean, callDelay: Long? = null):
            Observable<Resource<List<TvShow>>> =
        getCategoryTvShowRange(token, category.intId, limit, offset, fetch, callDelay)

    /**
     * The key concatenates prefix, id, limit and offset; for example, id 5, limit 20 and offset 40
     * give "CATEGORY_TV_SHOW_RANGE_PREF5/20/40".
     */
    private fun getCategoryTvShowRange(token: String, id: Int, limit: Int, offset: Int, fetch: Boolean, callDelay: Long?):
            Observable<Resource<List<TvShow>>> =
        object : SmartResourceLoader<List<TvShow>, CategoryInfoRangeResponse>(callDelay, CATEGORY_TV_SHOW_RANGE_PREF + id + SPLIT + limit + SPLIT
                + offset, TvShowMapper, CategoryInfoRangeResponse::class.java, jsonDaoHelper, trafficLightUtils, fetch) {

            // The API takes offset before limit, the reverse of their order in the key.
            override fun createCall(): Single<CategoryInfoRangeResponse> = infoApi.getTvShowItemsRange(token, id, offset, limit)
        }.load()

    /**
     * Uses the loader constructor that takes fetch first, with no callDelay or trafficLightUtils.
     */
    fun getTvShowsByIds(token: String, ids: List<String>, fetch: Boolean): Observable<Resource<List<TvShow>>> =
        object : SmartResourceLoader<List<TvShow>, TvShowSearchResponse>(fetch, TV_SHOW_BY_ID + TvShowMapper.idsToString(ids),
            TvShowMapper.Search, TvShowSearchResponse::class.java, jsonDaoHelper) {

            // If idsToString returns null, the request sends an empty string, while the key above
            // has "null" appended by string concatenation.
            override fun createCall(): Single<TvShowSearchResponse> = infoApi.getTvShowsByIds(token, TvShowMapper.idsToString(ids) ?: "")
        }.load()

    // searchApi

    fun search(token: String, keyword: String, fetch: Boolean): Observable<Resource<List<TvShow>>> =
        object : SmartResourceLoader<List<TvShow>, TvShowSearchResponse>(fetch, TV_SHOW_SEARCH_PREF + keyword,
            TvShowMapper.Search, TvShowSearchResponse::class.java, jsonDaoHelper) {

            // The raw keyword is appended to the prefix, so every distinct keyword string,
            // including differences in case, gets its own key.
            override fun createCall(): Single<TvShowSearchResponse> = searchApi.tvshow(token, keyword)
        }.load()

    // playApi

    fun getTvShowEpisodeMp4(token: String, episode: TvShow.Episode, fetch: Boolean): Observable<Resource<TvShow.Episode>> =
        object : SmartResourceLoader<TvShow.Episode, LinkResponse>(fetch, TV_SHOW_EPISODE_SUBTITLES_PREF + episode.id, null,
            LinkResponse::class.java, jsonDaoHelper) {

            // No mapper is passed, so this override does the mapping: it writes secureLink into
            // the caller's own episode object and returns that same object. A null response yields
            // null, and a missing link sets mp4Url to null.
            override fun map(data: LinkResponse?): TvShow.Episode? = data?.let { episode.apply { mp4Url = it.data?.secureLink } }
            override fun createCall(): Single<LinkResponse> = playApi.getTvShowsPlay(token, episode.tvShowId, episode.seasonNumber, episode.episodeNumber)
        }.load()

    // subtitlesApi

    fun getTvShowEpisodeSubtitles(token: String, episode: TvShow.Episode, fetch: Boolean): Observable<Resource<TvShow.Episode>> =
        object : SmartResourceLoader<TvShow.Episode, SubtitlesResponse>(fetch, TV_SHOW_EPISODE_MP4_PREF + episode.id,
            null, SubtitlesResponse::class.java, jsonDaoHelper) {

            // Reads only the first item of the response; each entry with a null value is dropped,
            // and the rest become Subtitles. The caller's episode is mutated and always returned,
            // and subtitlesList keeps its old value when the response or its first item is null.
            override fun map(data: SubtitlesResponse?): TvShow.Episode =
                episode.apply { data?.data?.firstOrNull()?.data?.map { Subtitles(it.key, it.value ?: return@map null) }?.mapNotNull { it }?.let { subtitlesList = it } }
            // The subtitles API takes the episode number as a string, while the play call passes
            // it unchanged.
            override fun createCall(): Single<SubtitlesResponse> =
                subtitlesApi.getTvShowEpisodesSubtitles(token, episode.tvShowId, episode.seasonNumber, episode.episodeNumber.toString())
        }.load()

    // caches

    fun saveTvShowToCache(tvShow: TvShow): Completable = jsonDaoHelper.insertObjectAsync(TV_SHOW_CACHE_ID, tvShow, tvShow.id)
    /**
     * Returns every TvShow stored under the shared cache key, each decoded as TvShow.
     */
    fun getTvShowsFromCache(): Single<List<TvShow>> = jsonDaoHelper.loadObjects(TV_SHOW_CACHE_ID, TvShow::class.java)
    /**
     * Only the id of the argument is used for the lookup; the stored copy is returned, not the
     * argument.
     */
    fun getTvShowFromCache(tvShow: TvShow): Single<TvShow> = jsonDaoHelper.loadObject(TV_SHOW_CACHE_ID, TvShow::class.java, tvShow.id)
}
