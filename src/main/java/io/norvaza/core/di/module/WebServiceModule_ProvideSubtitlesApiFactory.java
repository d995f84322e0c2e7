/*
 * Supplies a SubtitlesApi made by WebServiceModule from a Retrofit. get() calls provideInstance,
 * which takes a Retrofit from retrofitProvider on that call and passes it to
 * proxyProvideSubtitlesApi. The module builds the API there, and a null result is rejected with
 * NullPointerException.
 */
package io.norvaza.core.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.norvaza.core.datasource.ws.api.SubtitlesApi;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class WebServiceModule_ProvideSubtitlesApiFactory implements Factory<SubtitlesApi> {
  private final WebServiceModule module;

  private final Provider<Retrofit> retrofitProvider;

  public WebServiceModule_ProvideSubtitlesApiFactory(WebServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public SubtitlesApi get() {
    return provideInstance(module, retrofitProvider);
  }

  public static SubtitlesApi provideInstance(WebServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    return proxyProvideSubtitlesApi(module, retrofitProvider.get());
  }

  public static WebServiceModule_ProvideSubtitlesApiFactory create(WebServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    return new WebServiceModule_ProvideSubtitlesApiFactory(module, retrofitProvider);
  }

  /**
   * Takes an already resolved Retrofit, so a caller that has one can build the API without any
   * Provider.
   */
  public static SubtitlesApi proxyProvideSubtitlesApi(WebServiceModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.provideSubtitlesApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
