/*
 * Supplies a PlayApi by asking the shared WebServiceModule to build one from a Retrofit instance.
 * get() forwards to provideInstance, which pulls a Retrofit from retrofitProvider on every call
 * and hands it to proxyProvidePlayApi. That method calls the module and rejects a null result.
 */
package io.norvaza.core.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.norvaza.core.datasource.ws.api.PlayApi;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class WebServiceModule_ProvidePlayApiFactory implements Factory<PlayApi> {
  private final WebServiceModule module;

  /**
   * Nothing is fetched from this provider until get() runs, so constructing this factory never
   * builds a Retrofit.
   */
  private final Provider<Retrofit> retrofitProvider;

  public WebServiceModule_ProvidePlayApiFactory(WebServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public PlayApi get() {
    return provideInstance(module, retrofitProvider);
  }

  public static PlayApi provideInstance(WebServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    return proxyProvidePlayApi(module, retrofitProvider.get());
  }

  public static WebServiceModule_ProvidePlayApiFactory create(WebServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    return new WebServiceModule_ProvidePlayApiFactory(module, retrofitProvider);
  }

  public static PlayApi proxyProvidePlayApi(WebServiceModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.providePlayApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
