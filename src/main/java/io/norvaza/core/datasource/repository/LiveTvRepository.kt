/*
 * Serves live TV channels, categories, search results, stream URLs and programme guides as
 * Observable streams of Resource. Each public method builds an anonymous SmartResourceLoader that
 * receives a key string, a mapper (or null plus a map override), the response class and
 * jsonDaoHelper. Its createCall issues the matching API request, and load() starts the loader.
 * Loaders built with a callDelay also receive trafficLightUtils, while the rest take only the
 * fetch flag. getCategoryEpg resolves a link string, and getEpg fetches a guide from a
 * caller-supplied link through sideLinkApi.
 */
package io.norvaza.core.datasource.repository

import io.norvaza.core.datasource.db.helper.JsonDaoHelper
import io.norvaza.core.datasource.loaders.SmartResourceLoader
import io.norvaza.core.datasource.loaders.wrappers.Resource
import io.norvaza.core.datasource.mapper.CategoryMapper
import io.norvaza.core.datasource.mapper.LiveTvMapper
import io.norvaza.core.datasource.utils.TrafficLightUtils
import io.norvaza.core.datasource.ws.api.EpgApi
import io.norvaza.core.datasource.ws.api.InfoApi
import io.norvaza.core.datasource.ws.api.PlayApi
import io.norvaza.core.datasource.ws.api.SearchApi
import io.norvaza.core.datasource.ws.api.SideLinkApi
import io.norvaza.data.entity.LiveTv
import io.norvaza.data.entity.category.Category
import io.norvaza.data.response.EpgByIdsResponse
import io.norvaza.data.response.EpgResponse
import io.norvaza.data.response.LinkResponse
import io.norvaza.data.response.info.CategoriesResponse
import io.norvaza.data.response.info.LiveTvInfosResponse
import io.norvaza.data.response.search.LiveTvSearchResponse
import io.reactivex.Observable
import io.reactivex.Single
import javax.inject.Inject

class LiveTvRepository @Inject constructor(
    private val infoApi: InfoApi,
    private val playApi: PlayApi,
    private val epgApi: EpgApi,
    private val sideLinkApi: SideLinkApi,
    private val searchApi: SearchApi,
    private val jsonDaoHelper: JsonDaoHelper,
    private val trafficLightUtils: TrafficLightUtils
) {

    /**
     * The key and the request both use the id string that LiveTvMapper.epgToIds derives from
     * epgList. If that string is null, the request sends an empty string instead.
     */
    fun getLiveTvsByEpg(
        token: String,
        epgList: List<String>,
        fetch: Boolean
    ): Observable<Resource<List<LiveTv>>> {
        return object : SmartResourceLoader<List<LiveTv>, LiveTvInfosResponse>(
            fetch,
            "$LIVETV_BY_EPG${LiveTvMapper.epgToIds(epgList)}",
            LiveTvMapper,
            LiveTvInfosResponse::class.java,
            jsonDaoHelper
        ) {
            override fun createCall(): Single<LiveTvInfosResponse> {
                return infoApi.getLiveTvsByEpg(token, LiveTvMapper.epgToIds(epgList) ?: "")
            }
        }.load()
    }

    /**
     * Uses a single fixed key for all callers, so one categories result is shared regardless of
     * token.
     */
    fun getLiveTvCategories(
        token: String,
        fetch: Boolean,
        callDelay: Long? = null
    ): Observable<Resource<List<Category<LiveTv>>>> {
        return object : SmartResourceLoader<List<Category<LiveTv>>, CategoriesResponse>(
            callDelay,
            LIVETV_CATEGORY_ID,
            CategoryMapper.LiveTv,
            CategoriesResponse::class.java,
            jsonDaoHelper,
            trafficLightUtils,
            fetch
        ) {
            override fun createCall(): Single<CategoriesResponse> {
                return infoApi.getLiveTvCategories(token)
            }
        }.load()
    }

    /**
     * Delegates using the category's integer id, unlike getEpg, which uses the category's string
     * id.
     */
    fun getCategoryChannels(
        token: String,
        category: Category<LiveTv>,
        fetch: Boolean,
        callDelay: Long? = null
    ): Observable<Resource<List<LiveTv>>> {
        return getCategoryChannels(token, category.intId, fetch, callDelay)
    }

    /**
     * The key is the LIVETV_CATEGORY prefix with the id appended directly, so id 7 gives
     * "LIVETV_CATEGORY7". The request sends the same id as a string.
     */
    private fun getCategoryChannels(
        token: String,
        id: Int,
        fetch: Boolean,
        callDelay: Long?
    ): Observable<Resource<List<LiveTv>>> {
        return object : SmartResourceLoader<List<LiveTv>, LiveTvInfosResponse>(
            callDelay,
            "$LIVETV_CATEGORY$id",
            LiveTvMapper,
            LiveTvInfosResponse::class.java,
            jsonDaoHelper,
            trafficLightUtils,
            fetch
        ) {
            override fun createCall(): Single<LiveTvInfosResponse> {
                return infoApi.getLiveTvCategoriesIds(
                    token, id.toString()
                )
            }
        }.load()
    }

    /**
     * The keyword is appended to the prefix with no separator, so each distinct keyword gets its
     * own key.
     */
    fun search(token: String, keyword: String, fetch: Boolean): Observable<Resource<List<LiveTv>>> {
        return object : SmartResourceLoader<List<LiveTv>, LiveTvSearchResponse>(
            fetch,
            LIVETV_SEARCH_PREF + keyword,
            LiveTvMapper.Search,
            LiveTvSearchResponse::class.java,
            jsonDaoHelper
        ) {
            override fun createCall(): Single<LiveTvSearchResponse> {
                return searchApi.livetv(token, keyword)
            }
        }.load()
    }

    /**
     * The result is a single link string, not parsed programme data.
     */
    fun getCategoryEpg(
        token: String,
        category: Category<LiveTv>,
        timezone: String,
        slice: Int,
        fetch: Boolean,
        callDelay: Long? = null
    ): Observable<Resource<String>> {
        return getCategoryEpg(token, category.intId, timezone, slice, fetch, callDelay)
    }

    private fun getCategoryEpg(
        token: String,
        id: Int,
        timezone: String,
        slice: Int,
        fetch: Boolean,
        callDelay: Long?
    ): Observable<Resource<String>> {
        // The key separates id and slice with "/", so id 12 with slice 3 becomes
        // "LIVETV_CATEGORY_PROGRAM12/3". The timezone is not part of the key.
        return object : SmartResourceLoader<String, LinkResponse>(
            callDelay,
            LIVETV_CATEGORY_PROGRAM + id + "/" + slice,
            null,
            LinkResponse::class.java,
            jsonDaoHelper,
            trafficLightUtils,
            fetch
        ) {
            override fun createCall(): Single<LinkResponse> {
                return epgApi.getEpgInfo(
                    token, id, timezone, slice
                )
            }

            /**
             * Prefers the plain link and falls back to secureLink only when link is null or blank.
             * For example, link "" with secureLink "s" yields "s". A null response yields null.
             */
            override fun map(data: LinkResponse?): String? {
                return if (data?.data?.link.isNullOrBlank()) {
                    data?.data?.secureLink
                } else {
                    data?.data?.link
                }
            }
        }.load()
    }

    /**
     * The key depends only on the channel id, not on the token.
     */
    fun getLiveTvStream(
        token: String,
        liveTv: LiveTv,
        fetch: Boolean
    ): Observable<Resource<LiveTv>> {
        return object : SmartResourceLoader<LiveTv, LinkResponse>(
            fetch,
            "$LIVETV_STREAM_PREF${liveTv.id}",
            null,
            LinkResponse::class.java,
            jsonDaoHelper
        ) {
            /**
             * Mutates and returns the same LiveTv passed in, setting its streamUrl to the
             * response's secureLink (possibly null). A null response returns null and leaves the
             * channel untouched.
             */
            override fun map(data: LinkResponse?): LiveTv? {
                return data?.let {
                    liveTv.streamUrl = it.data?.secureLink
                    liveTv
                }
            }

            override fun createCall(): Single<LinkResponse> {
                return playApi.getLiveTvEpgPlay(token, getLiveTvStreamId(liveTv))
            }
        }.load()
    }

    /**
     * Appends the m3u8 extension to the channel id, so id "42" becomes "42.m3u8".
     */
    private fun getLiveTvStreamId(liveTv: LiveTv) = "${liveTv.id}.$M3U8"

    fun getEpg(
        category: Category<LiveTv>,
        slice: Int,
        link: String,
        fetch: Boolean,
        callDelay: Long? = null
    ): Observable<Resource<List<LiveTv>>> {
        // Separated, so id "12" with slice 3 ("12/3") is not id "1" with slice 23.
        return getEpg(category.id + "/" + slice, link, fetch, callDelay)
    }

    /**
     * Only the link determines what is requested. categoryId serves solely to build the key.
     */
    private fun getEpg(
        categoryId: String,
        link: String,
        fetch: Boolean,
        callDelay: Long?
    ): Observable<Resource<List<LiveTv>>> {
        return object : SmartResourceLoader<List<LiveTv>, EpgResponse>(
            callDelay,
            LIVETV_PROGRAM + categoryId,
            null,
            EpgResponse::class.java,
            jsonDaoHelper,
            trafficLightUtils,
            fetch
        ) {
            override fun createCall(): Single<EpgResponse> {
                return sideLinkApi.getEpg(link)
            }

            /**
             * Each map entry becomes a LiveTv with an empty name, its id the entry key; a null
             * program mapping becomes an empty list.
             */
            override fun map(data: EpgResponse?): List<LiveTv>? {
                return data?.data?.map {
                    // The empty name and null second argument are placeholders; only id and
                    // programs carry data from the response.
                    LiveTv(
                        "",
                        null,
                        id = it.key,
                        programs = LiveTvMapper.ProgramMapper.fromRequestToResult(it.value) ?: listOf()
                    )
                }
            }
        }.load()
    }

    /**
     * The key is built from the concatenated ids that tvList yields through LiveTvMapper.tvToIds.
     */
    fun getLiveTvWithEpg(
        token: String,
        tvList: List<LiveTv>,
        fetch: Boolean
    ): Observable<Resource<List<LiveTv>>> {
        return object : SmartResourceLoader<List<LiveTv>, EpgByIdsResponse>(
            fetch,
            LIVETV_PROGRAM_BY_ID + LiveTvMapper.tvToIds(tvList),
            null,
            EpgByIdsResponse::class.java,
            jsonDaoHelper
        ) {
            override fun createCall(): Single<EpgByIdsResponse> {
                return epgApi.getEpgsById(token, LiveTvMapper.tvToIds(tvList) ?: "")
            }

            /**
             * Assigns programmes onto the caller's own LiveTv objects and returns the same list. A
             * channel takes the first response entry whose id matches its own. Channels with no
             * match, or all channels when the response or its data is null, get an empty programme
             * list.
             */
            override fun map(data: EpgByIdsResponse?): List<LiveTv> {
                for (tv in tvList) {
                    // When several response entries share an id, only the first is used.
                    tv.programs = data?.data?.firstOrNull { it?.id == tv.id }?.let {
                        LiveTvMapper.ProgramMapper.fromRequestToResult(it.full)
                    } ?: listOf()
                }
                return tvList
            }
        }.load()
    }

    companion object {
        /**
         * Prefixes for the key strings passed to each loader. Each is combined with the request
         * parameters that must distinguish one result from another.
         */
        private const val LIVETV_CATEGORY = "LIVETV_CATEGORY"
        private const val LIVETV_CATEGORY_ID = "LIVETV_CATEGORY_ID"
        private const val LIVETV_CATEGORY_PROGRAM = "LIVETV_CATEGORY_PROGRAM"
        private const val LIVETV_BY_EPG = "LIVETV_BY_EPG"
        private const val LIVETV_STREAM_PREF = "LIVETV_STREAM_PREF"
        private const val LIVETV_SEARCH_PREF = "LIVETV_SEARCH_PREF"
        private const val LIVETV_PROGRAM_BY_ID = "LIVETV_PROGRAM_BY_ID"
        private const val LIVETV_PROGRAM = "LIVETV_PROGRAM"
        /**
         * The extension appended to a channel id to form the stream id sent to playApi.
         */
        private const val M3U8 = "m3u8"
        private const val DOT = "."
    }
}
