/*
 * Wires FavoriteRepository for Dagger from three providers: the favorite web API, the JSON DAO
 * helper and TrafficLightUtils. The factory only holds the providers. Each get() delegates to
 * provideInstance, which resolves them in argument order and constructs a new repository. The
 * static create and newFavoriteRepository give the same construction path to callers holding
 * providers or ready instances.
 */
package io.norvaza.core.datasource.repository;

import dagger.internal.Factory;

import io.norvaza.core.datasource.db.helper.JsonDaoHelper;
import io.norvaza.core.datasource.utils.TrafficLightUtils;
import io.norvaza.core.datasource.ws.api.FavoriteApi;

import javax.inject.Provider;

public final class FavoriteRepository_Factory implements Factory<FavoriteRepository> {
  private final Provider<FavoriteApi> favoriteApiProvider;

  private final Provider<JsonDaoHelper> jsonDaoHelperProvider;

  private final Provider<TrafficLightUtils> trafficLightUtilsProvider;

  public FavoriteRepository_Factory(Provider<FavoriteApi> favoriteApiProvider,
      Provider<JsonDaoHelper> jsonDaoHelperProvider,
      Provider<TrafficLightUtils> trafficLightUtilsProvider) {
    this.favoriteApiProvider = favoriteApiProvider;
    this.jsonDaoHelperProvider = jsonDaoHelperProvider;
    this.trafficLightUtilsProvider = trafficLightUtilsProvider;
  }

  @Override
  public FavoriteRepository get() {
    return provideInstance(favoriteApiProvider, jsonDaoHelperProvider, trafficLightUtilsProvider);
  }

  public static FavoriteRepository provideInstance(Provider<FavoriteApi> favoriteApiProvider,
      Provider<JsonDaoHelper> jsonDaoHelperProvider,
      Provider<TrafficLightUtils> trafficLightUtilsProvider) {
    // Java evaluates these arguments left to right, so the API provider is resolved before the DAO
    // helper and TrafficLightUtils; a provider that throws stops construction before the later
    // ones run.
    return new FavoriteRepository(favoriteApiProvider.get(), jsonDaoHelperProvider.get(), trafficLightUtilsProvider.get());
  }

  public static FavoriteRepository_Factory create(Provider<FavoriteApi> favoriteApiProvider,
      Provider<JsonDaoHelper> jsonDaoHelperProvider,
      Provider<TrafficLightUtils> trafficLightUtilsProvider) {
    return new FavoriteRepository_Factory(favoriteApiProvider, jsonDaoHelperProvider, trafficLightUtilsProvider);
  }

  public static FavoriteRepository newFavoriteRepository(FavoriteApi favoriteApi,
      JsonDaoHelper jsonDaoHelper, TrafficLightUtils trafficLightUtils) {
    return new FavoriteRepository(favoriteApi, jsonDaoHelper, trafficLightUtils);
  }
}
