/*
 * Supplies HttpErrorInterceptor objects built around an Android Context. get() and provideInstance
 * resolve the context from its provider on each call, while newHttpErrorInterceptor takes a
 * context directly.
 */
package io.norvaza.core.datasource.utils;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HttpErrorInterceptor_Factory implements Factory<HttpErrorInterceptor> {
  private final Provider<Context> contextProvider;

  public HttpErrorInterceptor_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public HttpErrorInterceptor get() {
    return provideInstance(contextProvider);
  }

  public static HttpErrorInterceptor provideInstance(Provider<Context> contextProvider) {
    // A fresh interceptor is built on every call, and the context is pulled from the provider at
    // this point rather than held by the factory.
    return new HttpErrorInterceptor(contextProvider.get());
  }

  public static HttpErrorInterceptor_Factory create(Provider<Context> contextProvider) {
    return new HttpErrorInterceptor_Factory(contextProvider);
  }

  public static HttpErrorInterceptor newHttpErrorInterceptor(Context context) {
    return new HttpErrorInterceptor(context);
  }
}
