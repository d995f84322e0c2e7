/*
 * Supplies the RxJava2CallAdapterFactory built by WebServiceModule, and needs no dependencies of
 * its own. get() goes through provideInstance to proxyProvideRxJava2CallAdapterFactory, so all
 * three reach the module method the same way. Each call asks the module again rather than reusing
 * an earlier result.
 */
package io.norvaza.core.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public final class WebServiceModule_ProvideRxJava2CallAdapterFactoryFactory implements Factory<RxJava2CallAdapterFactory> {
  private final WebServiceModule module;

  public WebServiceModule_ProvideRxJava2CallAdapterFactoryFactory(WebServiceModule module) {
    this.module = module;
  }

  @Override
  public RxJava2CallAdapterFactory get() {
    return provideInstance(module);
  }

  public static RxJava2CallAdapterFactory provideInstance(WebServiceModule module) {
    return proxyProvideRxJava2CallAdapterFactory(module);
  }

  public static WebServiceModule_ProvideRxJava2CallAdapterFactoryFactory create(
      WebServiceModule module) {
    return new WebServiceModule_ProvideRxJava2CallAdapterFactoryFactory(module);
  }

  /**
   * Static, so a caller holding only the module can obtain the adapter factory without creating
   * this class.
   */
  public static RxJava2CallAdapterFactory proxyProvideRxJava2CallAdapterFactory(
      WebServiceModule instance) {
    return Preconditions.checkNotNull(instance.provideRxJava2CallAdapterFactory(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
