/*
 * Supplies an EpgApi by taking a Retrofit from its provider and passing it to the module's
 * provideEpgApi. get() forwards to the static provideInstance, which resolves the Retrofit once
 * per call and hands it to proxyProvideEpgApi. A null from the module raises a
 * NullPointerException with the stated message.
 */
package io.norvaza.core.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.norvaza.core.datasource.ws.api.EpgApi;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class WebServiceModule_ProvideEpgApiFactory implements Factory<EpgApi> {
  private final WebServiceModule module;

  private final Provider<Retrofit> retrofitProvider;

  public WebServiceModule_ProvideEpgApiFactory(WebServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public EpgApi get() {
    return provideInstance(module, retrofitProvider);
  }

  public static EpgApi provideInstance(WebServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    // The Retrofit provider is asked for a value on every call, before provideEpgApi runs.
    return proxyProvideEpgApi(module, retrofitProvider.get());
  }

  public static WebServiceModule_ProvideEpgApiFactory create(WebServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    return new WebServiceModule_ProvideEpgApiFactory(module, retrofitProvider);
  }

  public static EpgApi proxyProvideEpgApi(WebServiceModule instance, Retrofit retrofit) {
    // checkNotNull throws NullPointerException when provideEpgApi returns null.
    return Preconditions.checkNotNull(instance.provideEpgApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
