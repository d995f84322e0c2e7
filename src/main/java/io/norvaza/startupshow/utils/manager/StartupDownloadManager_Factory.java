/*
 * Dagger factory that turns a Fetch provider into StartupDownloadManager instances: get asks the
 * provider for a Fetch on each call and wraps it in a new manager. The static methods offer the
 * same construction to callers that hold only a provider or already hold a Fetch.
 */
package io.norvaza.startupshow.utils.manager;

import com.tonyodev.fetch2.Fetch;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a StartupDownloadManager around the Fetch instance; the component wraps it in DoubleCheck,
 * so one manager serves the whole app.
 */
public final class StartupDownloadManager_Factory implements Factory<StartupDownloadManager> {
  private final Provider<Fetch> fetchProvider;

  public StartupDownloadManager_Factory(Provider<Fetch> fetchProvider) {
    this.fetchProvider = fetchProvider;
  }

  @Override
  public StartupDownloadManager get() {
    // Every call builds another manager; any sharing comes from the scoping placed around this
    // factory.
    return provideInstance(fetchProvider);
  }

  public static StartupDownloadManager provideInstance(Provider<Fetch> fetchProvider) {
    return new StartupDownloadManager(fetchProvider.get());
  }

  public static StartupDownloadManager_Factory create(Provider<Fetch> fetchProvider) {
    return new StartupDownloadManager_Factory(fetchProvider);
  }

  /**
   * Skips the provider entirely, for callers that already have a Fetch.
   */
  public static StartupDownloadManager newStartupDownloadManager(Fetch fetch) {
    return new StartupDownloadManager(fetch);
  }
}
