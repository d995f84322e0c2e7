/*
 * Supplies a FavoriteApi by resolving a Retrofit from its provider and passing it to the module's
 * provideFavoriteApi. get() forwards the stored module and provider to the static provideInstance,
 * which fetches the Retrofit and calls proxyProvideFavoriteApi. A null from the module becomes a
 * NullPointerException.
 */
package io.norvaza.core.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.norvaza.core.datasource.ws.api.FavoriteApi;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class WebServiceModule_ProvideFavoriteApiFactory implements Factory<FavoriteApi> {
  private final WebServiceModule module;

  private final Provider<Retrofit> retrofitProvider;

  public WebServiceModule_ProvideFavoriteApiFactory(WebServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public FavoriteApi get() {
    return provideInstance(module, retrofitProvider);
  }

  public static FavoriteApi provideInstance(WebServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    // The provider is resolved on each call; if it throws, provideFavoriteApi is never reached.
    return proxyProvideFavoriteApi(module, retrofitProvider.get());
  }

  public static WebServiceModule_ProvideFavoriteApiFactory create(WebServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    return new WebServiceModule_ProvideFavoriteApiFactory(module, retrofitProvider);
  }

  public static FavoriteApi proxyProvideFavoriteApi(WebServiceModule instance, Retrofit retrofit) {
    // checkNotNull turns a null FavoriteApi into a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideFavoriteApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
