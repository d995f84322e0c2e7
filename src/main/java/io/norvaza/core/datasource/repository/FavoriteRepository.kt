/*
 * Wraps the favorites of three item kinds: movies, TV shows and live channels. Adding or removing
 * an item sends only its id to FavoriteApi and hands back the API's Single unchanged. Reading a
 * list builds a one-off SmartResourceLoader subclass whose createCall supplies the matching API
 * request. The loader also gets a per-kind id, FavoriteMapper, the response class, jsonDaoHelper
 * and trafficLightUtils, and load() turns these into an Observable of Resource<List<String>>.
 */
package io.norvaza.core.datasource.repository

import io.norvaza.core.datasource.db.helper.JsonDaoHelper
import io.norvaza.core.datasource.loaders.SmartResourceLoader
import io.norvaza.core.datasource.loaders.wrappers.Resource
import io.norvaza.core.datasource.mapper.FavoriteMapper
import io.norvaza.core.datasource.utils.TrafficLightUtils
import io.norvaza.core.datasource.ws.api.FavoriteApi
import io.norvaza.data.entity.LiveTv
import io.norvaza.data.entity.Movie
import io.norvaza.data.entity.TvShow
import io.norvaza.data.response.base.EmptyResponse
import io.norvaza.data.response.base.StringMapResponse
import io.reactivex.Observable
import io.reactivex.Single
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class FavoriteRepository @Inject constructor(private val favoriteApi: FavoriteApi,
                                             private val jsonDaoHelper: JsonDaoHelper,
                                             private val trafficLightUtils: TrafficLightUtils) {

    /**
     * Nothing is subscribed here, so the caller decides when the returned Single runs. The other
     * add and remove overloads follow the same pattern.
     */
    fun addToFavorite(token: String, movie: Movie): Single<EmptyResponse> = favoriteApi.postMovie(token, movie.id)

    fun addToFavorite(token: String, tvShow: TvShow): Single<EmptyResponse> = favoriteApi.postTvShow(token, tvShow.id)

    fun addToFavorite(token: String, liveTv: LiveTv): Single<EmptyResponse> = favoriteApi.postChannel(token, liveTv.id)

    fun removeFromFavorite(token: String, movie: Movie): Single<EmptyResponse> = favoriteApi.deleteMovie(token, movie.id)

    fun removeFromFavorite(token: String, tvShow: TvShow): Single<EmptyResponse> = favoriteApi.deleteTvShow(token, tvShow.id)

    fun removeFromFavorite(token: String, liveTv: LiveTv): Single<EmptyResponse> = favoriteApi.deleteChannel(token, liveTv.id)

    /**
     * fetch and callDelay are passed unchanged to the loader, which decides how they shape
     * loading. callDelay defaults to null.
     */
    fun getFavoriteMovies(token: String, fetch: Boolean, callDelay: Long? = null): Observable<Resource<List<String>>> {
        return object : SmartResourceLoader<List<String>,
                StringMapResponse>(callDelay,
                FAVORITE_MOVIE_ID,
                FavoriteMapper,
                StringMapResponse::class.java,
                jsonDaoHelper,
                trafficLightUtils, fetch) {
            /**
             * createCall is the only override. It captures token, so each call to
             * getFavoriteMovies builds a new loader tied to that token.
             */
            override fun createCall(): Single<StringMapResponse> = favoriteApi.getMovies(token)
        }.load()
    }

    fun getFavoriteTvShows(token: String, fetch: Boolean, callDelay: Long? = null): Observable<Resource<List<String>>> {
        return object : SmartResourceLoader<List<String>,
                StringMapResponse>(callDelay,
                FAVORITE_TVSHOW_ID,
                FavoriteMapper,
                StringMapResponse::class.java,
                jsonDaoHelper,
                trafficLightUtils, fetch) {
            /**
             * The list request for shows is favoriteApi.getTvShow, with no plural.
             */
            override fun createCall(): Single<StringMapResponse> = favoriteApi.getTvShow(token)
        }.load()
    }

    fun getFavoriteLiveTvs(token: String, fetch: Boolean, callDelay: Long? = null): Observable<Resource<List<String>>> {
        return object : SmartResourceLoader<List<String>,
                StringMapResponse>(callDelay,
                FAVORITE_LIVETV_ID,
                FavoriteMapper,
                StringMapResponse::class.java,
                jsonDaoHelper,
                trafficLightUtils, fetch) {
            /**
             * Live TV favorites are fetched through the channels endpoint.
             */
            override fun createCall(): Single<StringMapResponse> = favoriteApi.getChannels(token)
        }.load()
    }

    /**
     * Each list passes its own id to the loader, so no two lists share one. Renaming a value
     * changes the id the loader is given.
     */
    companion object {
        private const val FAVORITE_MOVIE_ID = "FAVORITE_MOVIE_ID"
        private const val FAVORITE_TVSHOW_ID = "FAVORITE_TVSHOW_ID"
        private const val FAVORITE_LIVETV_ID = "FAVORITE_LIVETV_ID"
    }
}
