/*
 * Supplies LiveTvRepository to Dagger, combining five web API providers (info, play, EPG, side
 * link and search) with the JSON DAO helper and TrafficLightUtils. The factory is a thin holder:
 * get() passes its seven stored providers to provideInstance, which resolves each in turn and
 * calls the repository constructor with the results. Nothing is cached, so each get() returns a
 * distinct LiveTvRepository. create and newLiveTvRepository expose the same path for
 * provider-based and instance-based callers.
 */
package io.norvaza.core.datasource.repository;

import dagger.internal.Factory;

import io.norvaza.core.datasource.db.helper.JsonDaoHelper;
import io.norvaza.core.datasource.utils.TrafficLightUtils;
import io.norvaza.core.datasource.ws.api.EpgApi;
import io.norvaza.core.datasource.ws.api.InfoApi;
import io.norvaza.core.datasource.ws.api.PlayApi;
import io.norvaza.core.datasource.ws.api.SearchApi;
import io.norvaza.core.datasource.ws.api.SideLinkApi;

import javax.inject.Provider;

public final class LiveTvRepository_Factory implements Factory<LiveTvRepository> {
  private final Provider<InfoApi> infoApiProvider;

  private final Provider<PlayApi> playApiProvider;

  /**
   * Among these repositories only LiveTvRepository requires EpgApi and SideLinkApi. It does not
   * take the SubtitlesApi that MovieRepository and TvShowRepository use.
   */
  private final Provider<EpgApi> epgApiProvider;

  private final Provider<SideLinkApi> sideLinkApiProvider;

  private final Provider<SearchApi> searchApiProvider;

  private final Provider<JsonDaoHelper> jsonDaoHelperProvider;

  private final Provider<TrafficLightUtils> trafficLightUtilsProvider;

  public LiveTvRepository_Factory(Provider<InfoApi> infoApiProvider,
      Provider<PlayApi> playApiProvider, Provider<EpgApi> epgApiProvider,
      Provider<SideLinkApi> sideLinkApiProvider, Provider<SearchApi> searchApiProvider,
      Provider<JsonDaoHelper> jsonDaoHelperProvider,
      Provider<TrafficLightUtils> trafficLightUtilsProvider) {
    this.infoApiProvider = infoApiProvider;
    this.playApiProvider = playApiProvider;
    this.epgApiProvider = epgApiProvider;
    this.sideLinkApiProvider = sideLinkApiProvider;
    this.searchApiProvider = searchApiProvider;
    this.jsonDaoHelperProvider = jsonDaoHelperProvider;
    this.trafficLightUtilsProvider = trafficLightUtilsProvider;
  }

  @Override
  public LiveTvRepository get() {
    // Argument order matches the constructor: info, play, EPG, side link, search, then the DAO
    // helper and TrafficLightUtils.
    return provideInstance(infoApiProvider, playApiProvider, epgApiProvider, sideLinkApiProvider, searchApiProvider, jsonDaoHelperProvider, trafficLightUtilsProvider);
  }

  public static LiveTvRepository provideInstance(Provider<InfoApi> infoApiProvider,
      Provider<PlayApi> playApiProvider, Provider<EpgApi> epgApiProvider,
      Provider<SideLinkApi> sideLinkApiProvider, Provider<SearchApi> searchApiProvider,
      Provider<JsonDaoHelper> jsonDaoHelperProvider,
      Provider<TrafficLightUtils> trafficLightUtilsProvider) {
    // The seven provider lookups run left to right on every call; if one throws, the repository is
    // not built and the later providers are not queried.
    return new LiveTvRepository(infoApiProvider.get(), playApiProvider.get(), epgApiProvider.get(), sideLinkApiProvider.get(), searchApiProvider.get(), jsonDaoHelperProvider.get(), trafficLightUtilsProvider.get());
  }

  public static LiveTvRepository_Factory create(Provider<InfoApi> infoApiProvider,
      Provider<PlayApi> playApiProvider, Provider<EpgApi> epgApiProvider,
      Provider<SideLinkApi> sideLinkApiProvider, Provider<SearchApi> searchApiProvider,
      Provider<JsonDaoHelper> jsonDaoHelperProvider,
      Provider<TrafficLightUtils> trafficLightUtilsProvider) {
    return new LiveTvRepository_Factory(infoApiProvider, playApiProvider, epgApiProvider, sideLinkApiProvider, searchApiProvider, jsonDaoHelperProvider, trafficLightUtilsProvider);
  }

  public static LiveTvRepository newLiveTvRepository(InfoApi infoApi, PlayApi playApi,
      EpgApi epgApi, SideLinkApi sideLinkApi, SearchApi searchApi, JsonDaoHelper jsonDaoHelper,
      TrafficLightUtils trafficLightUtils) {
    // Used when all seven dependencies are already resolved, for example when a test passes in its
    // own API objects.
    return new LiveTvRepository(infoApi, playApi, epgApi, sideLinkApi, searchApi, jsonDaoHelper, trafficLightUtils);
  }
}
