/*
 * Assembles HistoryRepository for Dagger from a history DAO helper, the history web API and
 * TrafficLightUtils. The constructor or create captures the providers and leaves them untouched
 * until get(), which forwards them to provideInstance. That method resolves each provider once per
 * call and passes the values in the repository constructor's parameter order, so every get()
 * yields a separate repository.
 */
package io.norvaza.core.datasource.repository;

import dagger.internal.Factory;

import io.norvaza.core.datasource.db.helper.HistoryDaoHelper;
import io.norvaza.core.datasource.utils.TrafficLightUtils;
import io.norvaza.core.datasource.ws.api.HistoryApi;

import javax.inject.Provider;

public final class HistoryRepository_Factory implements Factory<HistoryRepository> {
  private final Provider<HistoryDaoHelper> historyDaoHelperProvider;

  private final Provider<HistoryApi> historyApiProvider;

  private final Provider<TrafficLightUtils> trafficLightUtilsProvider;

  public HistoryRepository_Factory(Provider<HistoryDaoHelper> historyDaoHelperProvider,
      Provider<HistoryApi> historyApiProvider,
      Provider<TrafficLightUtils> trafficLightUtilsProvider) {
    this.historyDaoHelperProvider = historyDaoHelperProvider;
    this.historyApiProvider = historyApiProvider;
    this.trafficLightUtilsProvider = trafficLightUtilsProvider;
  }

  @Override
  public HistoryRepository get() {
    return provideInstance(historyDaoHelperProvider, historyApiProvider, trafficLightUtilsProvider);
  }

  public static HistoryRepository provideInstance(
      Provider<HistoryDaoHelper> historyDaoHelperProvider,
      Provider<HistoryApi> historyApiProvider,
      Provider<TrafficLightUtils> trafficLightUtilsProvider) {
    // Argument order must match HistoryRepository's constructor: DAO helper first, then API, then
    // TrafficLightUtils. The providers are resolved in that same left-to-right order.
    return new HistoryRepository(historyDaoHelperProvider.get(), historyApiProvider.get(), trafficLightUtilsProvider.get());
  }

  public static HistoryRepository_Factory create(
      Provider<HistoryDaoHelper> historyDaoHelperProvider,
      Provider<HistoryApi> historyApiProvider,
      Provider<TrafficLightUtils> trafficLightUtilsProvider) {
    return new HistoryRepository_Factory(historyDaoHelperProvider, historyApiProvider, trafficLightUtilsProvider);
  }

  public static HistoryRepository newHistoryRepository(HistoryDaoHelper historyDaoHelper,
      HistoryApi historyApi, TrafficLightUtils trafficLightUtils) {
    // Bypasses the providers, for callers that already hold resolved dependencies.
    return new HistoryRepository(historyDaoHelper, historyApi, trafficLightUtils);
  }
}
