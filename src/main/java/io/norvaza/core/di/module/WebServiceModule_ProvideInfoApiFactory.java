/*
 * Supplies an InfoApi by taking a Retrofit from its provider and passing it to the module's
 * provideInfoApi. get() forwards to the static provideInstance, which resolves the Retrofit on
 * every call and hands it to proxyProvideInfoApi. A null result from the module raises a
 * NullPointerException.
 */
package io.norvaza.core.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.norvaza.core.datasource.ws.api.InfoApi;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class WebServiceModule_ProvideInfoApiFactory implements Factory<InfoApi> {
  private final WebServiceModule module;

  private final Provider<Retrofit> retrofitProvider;

  public WebServiceModule_ProvideInfoApiFactory(WebServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public InfoApi get() {
    return provideInstance(module, retrofitProvider);
  }

  public static InfoApi provideInstance(WebServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    // The provider is asked for a Retrofit each time; provideInfoApi runs only if that succeeds.
    return proxyProvideInfoApi(module, retrofitProvider.get());
  }

  public static WebServiceModule_ProvideInfoApiFactory create(WebServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    return new WebServiceModule_ProvideInfoApiFactory(module, retrofitProvider);
  }

  public static InfoApi proxyProvideInfoApi(WebServiceModule instance, Retrofit retrofit) {
    // A null InfoApi becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideInfoApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
