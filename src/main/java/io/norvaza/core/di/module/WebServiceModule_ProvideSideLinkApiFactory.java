/*
 * Supplies a SideLinkApi that WebServiceModule builds from a Retrofit. get() delegates to the
 * static provideInstance, which resolves retrofitProvider and forwards the result to
 * proxyProvideSideLinkApi. That method calls module.provideSideLinkApi and turns a null return
 * into a NullPointerException.
 */
package io.norvaza.core.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.norvaza.core.datasource.ws.api.SideLinkApi;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class WebServiceModule_ProvideSideLinkApiFactory implements Factory<SideLinkApi> {
  private final WebServiceModule module;

  /**
   * Held as a Provider so that creating the Retrofit is deferred to each get() call.
   */
  private final Provider<Retrofit> retrofitProvider;

  public WebServiceModule_ProvideSideLinkApiFactory(WebServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public SideLinkApi get() {
    return provideInstance(module, retrofitProvider);
  }

  public static SideLinkApi provideInstance(WebServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    return proxyProvideSideLinkApi(module, retrofitProvider.get());
  }

  /**
   * Static equivalent of the constructor; it stores the module and the provider without resolving
   * either.
   */
  public static WebServiceModule_ProvideSideLinkApiFactory create(WebServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    return new WebServiceModule_ProvideSideLinkApiFactory(module, retrofitProvider);
  }

  public static SideLinkApi proxyProvideSideLinkApi(WebServiceModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.provideSideLinkApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
