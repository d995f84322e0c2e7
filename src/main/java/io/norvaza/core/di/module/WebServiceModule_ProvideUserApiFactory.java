/*
 * Supplies a UserApi from WebServiceModule.provideUserApi, given a Retrofit. The Retrofit comes
 * from retrofitProvider, which provideInstance consults on every get(). proxyProvideUserApi then
 * calls the module and throws NullPointerException if it returns null, rather than passing the
 * null on.
 */
package io.norvaza.core.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.norvaza.core.datasource.ws.api.UserApi;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class WebServiceModule_ProvideUserApiFactory implements Factory<UserApi> {
  private final WebServiceModule module;

  /**
   * Not resolved in the constructor, so a failing Retrofit provider only surfaces when get() is
   * called.
   */
  private final Provider<Retrofit> retrofitProvider;

  public WebServiceModule_ProvideUserApiFactory(WebServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public UserApi get() {
    return provideInstance(module, retrofitProvider);
  }

  public static UserApi provideInstance(WebServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    return proxyProvideUserApi(module, retrofitProvider.get());
  }

  public static WebServiceModule_ProvideUserApiFactory create(WebServiceModule module,
      Provider<Retrofit> retrofitProvider) {
    return new WebServiceModule_ProvideUserApiFactory(module, retrofitProvider);
  }

  public static UserApi proxyProvideUserApi(WebServiceModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.provideUserApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
