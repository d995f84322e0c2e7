/*
 * Supplies a HistoryApi by taking a Retrofit from its provider and passing it to the module's
 * provideHistoryApi. get() delegates to the static provideInstance, which resolves the Retrofit on
 * each call and calls proxyProvideHistoryApi. A null from the module is turned into a
 * NullPointerException carrying the stated message.
 */
package io.norvaza.core.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.norvaza.core.datasource.ws.api.HistoryApi;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class WebServiceModule_ProvideHistoryApiFactory implements Factory<HistoryApi> {
  private final WebServiceModule module;

  private final Provider<Retrofit> retrofitProvider;

  public WebServiceModule_ProvideHistoryApiFactory(WebServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public HistoryApi get() {
    return provideInstance(module, retrofitProvider);
  }

  public static HistoryApi provideInstance(WebServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    // The Retrofit is fetched before the module runs; a throwing provider stops the call here.
    return proxyProvideHistoryApi(module, retrofitProvider.get());
  }

  public static WebServiceModule_ProvideHistoryApiFactory create(WebServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    return new WebServiceModule_ProvideHistoryApiFactory(module, retrofitProvider);
  }

  public static HistoryApi proxyProvideHistoryApi(WebServiceModule instance, Retrofit retrofit) {
    // checkNotNull throws when provideHistoryApi returns null, so callers get an API or an
    // exception.
    return Preconditions.checkNotNull(instance.provideHistoryApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
