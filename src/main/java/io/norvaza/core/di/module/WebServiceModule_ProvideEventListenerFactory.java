/*
 * Supplies an HttpEventListener from the module's provideEventListener, which takes no arguments,
 * so the factory holds only the module. get(), provideInstance and proxyProvideEventListener form
 * a straight chain that ends in a null check.
 */
package io.norvaza.core.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.norvaza.core.datasource.utils.HttpEventListener;

public final class WebServiceModule_ProvideEventListenerFactory implements Factory<HttpEventListener> {
  private final WebServiceModule module;

  public WebServiceModule_ProvideEventListenerFactory(WebServiceModule module) {
    this.module = module;
  }

  @Override
  public HttpEventListener get() {
    return provideInstance(module);
  }

  public static HttpEventListener provideInstance(WebServiceModule module) {
    // No providers to resolve, so this delegates directly.
    return proxyProvideEventListener(module);
  }

  public static WebServiceModule_ProvideEventListenerFactory create(WebServiceModule module) {
    return new WebServiceModule_ProvideEventListenerFactory(module);
  }

  public static HttpEventListener proxyProvideEventListener(WebServiceModule instance) {
    // A null listener throws NullPointerException with this message, so get() never returns null.
    return Preconditions.checkNotNull(instance.provideEventListener(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
