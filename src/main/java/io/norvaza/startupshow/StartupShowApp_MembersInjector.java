/*
 * Fills the two DispatchingAndroidInjector fields of an already constructed StartupShowApp: one
 * typed for Activity and one for androidx Fragment. injectMembers resolves each provider once and
 * writes the result through a static setter that assigns the field directly. Those fields must
 * therefore be visible from this package. Until injectMembers runs on an instance, code reading
 * them sees their earlier value.
 */
package io.norvaza.startupshow;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class StartupShowApp_MembersInjector implements MembersInjector<StartupShowApp> {
  private final Provider<DispatchingAndroidInjector<Activity>> activityInjectorProvider;

  private final Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider;

  public StartupShowApp_MembersInjector(
      Provider<DispatchingAndroidInjector<Activity>> activityInjectorProvider,
      Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider) {
    this.activityInjectorProvider = activityInjectorProvider;
    this.fragmentInjectorProvider = fragmentInjectorProvider;
  }

  public static MembersInjector<StartupShowApp> create(
      Provider<DispatchingAndroidInjector<Activity>> activityInjectorProvider,
      Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider) {
    return new StartupShowApp_MembersInjector(activityInjectorProvider, fragmentInjectorProvider);
  }

  @Override
  public void injectMembers(StartupShowApp instance) {
    // Providers are resolved when injection runs, not when this injector is built. Each injected
    // instance gets whatever the providers return at that time.
    injectActivityInjector(instance, activityInjectorProvider.get());
    injectFragmentInjector(instance, fragmentInjectorProvider.get());
  }

  /**
   * The static setters let one field be set with an injector already in hand, without building a
   * MembersInjector. Each call overwrites any previous value.
   */
  public static void injectActivityInjector(StartupShowApp instance,
      DispatchingAndroidInjector<Activity> activityInjector) {
    instance.activityInjector = activityInjector;
  }

  public static void injectFragmentInjector(StartupShowApp instance,
      DispatchingAndroidInjector<Fragment> fragmentInjector) {
    instance.fragmentInjector = fragmentInjector;
  }
}
