/*
 * Creates StartupNotificationManager objects from an Android Context. The constructor or create
 * stores the provider, and each get() fetches a Context through provideInstance and constructs a
 * new manager.
 */
package io.norvaza.core.utils;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StartupNotificationManager_Factory implements Factory<StartupNotificationManager> {
  private final Provider<Context> contextProvider;

  public StartupNotificationManager_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public StartupNotificationManager get() {
    return provideInstance(contextProvider);
  }

  public static StartupNotificationManager provideInstance(Provider<Context> contextProvider) {
    return new StartupNotificationManager(contextProvider.get());
  }

  public static StartupNotificationManager_Factory create(Provider<Context> contextProvider) {
    return new StartupNotificationManager_Factory(contextProvider);
  }

  /**
   * This is for callers that already hold a Context, and no provider is involved.
   */
  public static StartupNotificationManager newStartupNotificationManager(Context context) {
    return new StartupNotificationManager(context);
  }
}
