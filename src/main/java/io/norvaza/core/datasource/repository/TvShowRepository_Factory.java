/*
 * Creates TvShowRepository for Dagger from providers of the info, play, search and subtitles web
 * APIs, the JSON DAO helper and TrafficLightUtils. The constructor and create keep the providers
 * unresolved. Each get() forwards them to provideInstance, which resolves all six and builds a new
 * repository. newTvShowRepository builds the same object from dependencies the caller has already
 * resolved.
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

public final class TvShowRepository_Factory implements Factory<TvShowRepository> {
  private final Provider<InfoApi> infoApiProvider;

  /**
   * PlayApi sits before SearchApi here, matching TvShowRepository's constructor;
   * MovieRepository_Factory uses the opposite order for the same two types.
   */
  private final Provider<PlayApi> playApiProvider;

  private final Provider<SearchApi> searchApiProvider;

  private final Provider<SubtitlesApi> subtitlesApiProvider;

  private final Provider<JsonDaoHelper> jsonDaoHelperProvider;

  private final Provider<TrafficLightUtils> trafficLightUtilsProvider;

  public TvShowRepository_Factory(Provider<InfoApi> infoApiProvider,
      Provider<PlayApi> playApiProvider, Provider<SearchApi> searchApiProvider,
      Provider<SubtitlesApi> subtitlesApiProvider, Provider<JsonDaoHelper> jsonDaoHelperProvider,
      Provider<TrafficLightUtils> trafficLightUtilsProvider) {
    this.infoApiProvider = infoApiProvider;
    this.playApiProvider = playApiProvider;
    this.searchApiProvider = searchApiProvider;
    this.subtitlesApiProvider = subtitlesApiProvider;
    this.jsonDaoHelperProvider = jsonDaoHelperProvider;
    this.trafficLightUtilsProvider = trafficLightUtilsProvider;
  }

  @Override
  public TvShowRepository get() {
    // This factory keeps no reference to the result, so every call produces a separate
    // TvShowRepository.
    return provideInstance(infoApiProvider, playApiProvider, searchApiProvider, subtitlesApiProvider, jsonDaoHelperProvider, trafficLightUtilsProvider);
  }

  public static TvShowRepository provideInstance(Provider<InfoApi> infoApiProvider,
      Provider<PlayApi> playApiProvider, Provider<SearchApi> searchApiProvider,
      Provider<SubtitlesApi> subtitlesApiProvider, Provider<JsonDaoHelper> jsonDaoHelperProvider,
      Provider<TrafficLightUtils> trafficLightUtilsProvider) {
    // Providers are queried left to right in constructor order; if any throws, no repository is
    // built and the providers after it are not called.
    return new TvShowRepository(infoApiProvider.get(), playApiProvider.get(), searchApiProvider.get(), subtitlesApiProvider.get(), jsonDaoHelperProvider.get(), trafficLightUtilsProvider.get());
  }

  public static TvShowRepository_Factory create(Provider<InfoApi> infoApiProvider,
      Provider<PlayApi> playApiProvider, Provider<SearchApi> searchApiProvider,
      Provider<SubtitlesApi> subtitlesApiProvider, Provider<JsonDaoHelper> jsonDaoHelperProvider,
      Provider<TrafficLightUtils> trafficLightUtilsProvider) {
    return new TvShowRepository_Factory(infoApiProvider, playApiProvider, searchApiProvider, subtitlesApiProvider, jsonDaoHelperProvider, trafficLightUtilsProvider);
  }

  public static TvShowRepository newTvShowRepository(InfoApi infoApi, PlayApi playApi,
      SearchApi searchApi, SubtitlesApi subtitlesApi, JsonDaoHelper jsonDaoHelper,
      TrafficLightUtils trafficLightUtils) {
    // Skips all provider lookups; the arguments must already be resolved and in constructor order.
    return new TvShowRepository(infoApi, playApi, searchApi, subtitlesApi, jsonDaoHelper, trafficLightUtils);
  }
}
