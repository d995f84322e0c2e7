/*
 * Builds MovieRepository for Dagger from providers of the info, search, play and subtitles web
 * APIs, the JSON DAO helper and TrafficLightUtils. The providers are stored unresolved. get()
 * routes them through provideInstance, which resolves each one and constructs a fresh repository
 * on every call. The static create and newMovieRepository mirror that path for callers with
 * providers or with finished instances.
 */
package io.norvaza.core.datasource.repository;

import dagger.internal.Factory;

import io.norvaza.core.datasource.db.helper.JsonDaoHelper;
import io.norvaza.core.datasource.utils.TrafficLightUtils;
import io.norvaza.core.datasource.ws.api.InfoApi;
import io.norvaza.core.datasource.ws.api.PlayApi;
import io.norvaza.core.datasource.ws.api.SearchApi;
import io.norvaza.core.datasource.ws.api.SubtitlesApi;

import javax.inject.Provider;

public final class MovieRepository_Factory implements Factory<MovieRepository> {
  private final Provider<InfoApi> infoApiProvider;

  private final Provider<SearchApi> searchApiProvider;

  /**
   * MovieRepository takes SearchApi before PlayApi, the reverse of TvShowRepository, so argument
   * lists cannot be copied between the two factories unchanged.
   */
  private final Provider<PlayApi> playApiProvider;

  private final Provider<SubtitlesApi> subtitlesApiProvider;

  private final Provider<JsonDaoHelper> jsonDaoHelperProvider;

  private final Provider<TrafficLightUtils> trafficLightUtilsProvider;

  public MovieRepository_Factory(Provider<InfoApi> infoApiProvider,
      Provider<SearchApi> searchApiProvider, Provider<PlayApi> playApiProvider,
      Provider<SubtitlesApi> subtitlesApiProvider, Provider<JsonDaoHelper> jsonDaoHelperProvider,
      Provider<TrafficLightUtils> trafficLightUtilsProvider) {
    this.infoApiProvider = infoApiProvider;
    this.searchApiProvider = searchApiProvider;
    this.playApiProvider = playApiProvider;
    this.subtitlesApiProvider = subtitlesApiProvider;
    this.jsonDaoHelperProvider = jsonDaoHelperProvider;
    this.trafficLightUtilsProvider = trafficLightUtilsProvider;
  }

  @Override
  public MovieRepository get() {
    // Delegates so that injection through the factory and through the static helper share one
    // construction path.
    return provideInstance(infoApiProvider, searchApiProvider, playApiProvider, subtitlesApiProvider, jsonDaoHelperProvider, trafficLightUtilsProvider);
  }

  public static MovieRepository provideInstance(Provider<InfoApi> infoApiProvider,
      Provider<SearchApi> searchApiProvider, Provider<PlayApi> playApiProvider,
      Provider<SubtitlesApi> subtitlesApiProvider, Provider<JsonDaoHelper> jsonDaoHelperProvider,
      Provider<TrafficLightUtils> trafficLightUtilsProvider) {
    // Resolution follows the argument order: info, search, play, subtitles, DAO helper,
    // TrafficLightUtils. An exception in any provider leaves the repository unconstructed.
    return new MovieRepository(infoApiProvider.get(), searchApiProvider.get(), playApiProvider.get(), subtitlesApiProvider.get(), jsonDaoHelperProvider.get(), trafficLightUtilsProvider.get());
  }

  public static MovieRepository_Factory create(Provider<InfoApi> infoApiProvider,
      Provider<SearchApi> searchApiProvider, Provider<PlayApi> playApiProvider,
      Provider<SubtitlesApi> subtitlesApiProvider, Provider<JsonDaoHelper> jsonDaoHelperProvider,
      Provider<TrafficLightUtils> trafficLightUtilsProvider) {
    return new MovieRepository_Factory(infoApiProvider, searchApiProvider, playApiProvider, subtitlesApiProvider, jsonDaoHelperProvider, trafficLightUtilsProvider);
  }

  public static MovieRepository newMovieRepository(InfoApi infoApi, SearchApi searchApi,
      PlayApi playApi, SubtitlesApi subtitlesApi, JsonDaoHelper jsonDaoHelper,
      TrafficLightUtils trafficLightUtils) {
    // Takes already resolved dependencies in the constructor's order, with no provider lookups.
    return new MovieRepository(infoApi, searchApi, playApi, subtitlesApi, jsonDaoHelper, trafficLightUtils);
  }
}
