/*
 * Supplies a SearchApi created by WebServiceModule from a Retrofit instance. Each get() fetches a
 * Retrofit through retrofitProvider inside provideInstance. It then passes that concrete instance
 * to proxyProvideSearchApi, which calls module.provideSearchApi and refuses null.
 */
package io.norvaza.core.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.norvaza.core.datasource.ws.api.SearchApi;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class WebServiceModule_ProvideSearchApiFactory implements Factory<SearchApi> {
  private final WebServiceModule module;

  private final Provider<Retrofit> retrofitProvider;

  public WebServiceModule_ProvideSearchApiFactory(WebServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public SearchApi get() {
    return provideInstance(module, retrofitProvider);
  }

  public static SearchApi provideInstance(WebServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    // The Retrofit is taken from the provider at this point, so whichever instance that provider
    // returns on this call is the one the API is built on.
    return proxyProvideSearchApi(module, retrofitProvider.get());
  }

  public static WebServiceModule_ProvideSearchApiFactory create(WebServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    return new WebServiceModule_ProvideSearchApiFactory(module, retrofitProvider);
  }

  public static SearchApi proxyProvideSearchApi(WebServiceModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.provideSearchApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
