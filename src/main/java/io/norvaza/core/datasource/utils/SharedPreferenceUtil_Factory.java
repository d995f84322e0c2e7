/*
 * Supplies SharedPreferenceUtil objects that wrap an Android Context. The context is resolved
 * lazily from its provider on each get(), and newSharedPreferenceUtil accepts one directly.
 */
package io.norvaza.core.datasource.utils;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SharedPreferenceUtil_Factory implements Factory<SharedPreferenceUtil> {
  private final Provider<Context> contextProvider;

  public SharedPreferenceUtil_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferenceUtil get() {
    return provideInstance(contextProvider);
  }

  public static SharedPreferenceUtil provideInstance(Provider<Context> contextProvider) {
    // Every call builds a new wrapper. Sharing one instance across the app relies on how this
    // factory's own binding is scoped, not on anything here.
    return new SharedPreferenceUtil(contextProvider.get());
  }

  public static SharedPreferenceUtil_Factory create(Provider<Context> contextProvider) {
    return new SharedPreferenceUtil_Factory(contextProvider);
  }

  public static SharedPreferenceUtil newSharedPreferenceUtil(Context context) {
    return new SharedPreferenceUtil(context);
  }
}
