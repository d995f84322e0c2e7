/*
 * Assigns a StartupNotificationManager to an AbsLifecycleService field; the private constructor
 * leaves only the static method, and a repeated call replaces the previous value.
 */
package io.norvaza.core.background;

import io.norvaza.core.utils.StartupNotificationManager;

/**
 * Static setter for the field AbsLifecycleService declares; the subclasses' injectors call it.
 */
public final class AbsLifecycleService_MembersInjector {

  private AbsLifecycleService_MembersInjector() {
  }

  public static void injectStartupNotificationManager(
      AbsLifecycleService instance, StartupNotificationManager startupNotificationManager) {
    instance.startupNotificationManager = startupNotificationManager;
  }
}
