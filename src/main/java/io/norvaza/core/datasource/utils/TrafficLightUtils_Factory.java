/*
 * Builds TrafficLightUtils objects around a SharedPreferenceUtil. create stores the provider,
 * get() resolves it on each call through provideInstance, and newTrafficLightUtils takes an
 * already built SharedPreferenceUtil.
 */
package io.norvaza.core.datasource.utils;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TrafficLightUtils_Factory implements Factory<TrafficLightUtils> {
  private final Provider<SharedPreferenceUtil> sharedPreferenceUtilProvider;

  public TrafficLightUtils_Factory(Provider<SharedPreferenceUtil> sharedPreferenceUtilProvider) {
    this.sharedPreferenceUtilProvider = sharedPreferenceUtilProvider;
  }

  @Override
  public TrafficLightUtils get() {
    return provideInstance(sharedPreferenceUtilProvider);
  }

  public static TrafficLightUtils provideInstance(
      Provider<SharedPreferenceUtil> sharedPreferenceUtilProvider) {
    // The provider is consulted per call, so whether two TrafficLightUtils objects read through
    // the same SharedPreferenceUtil depends on how that provider is bound.
    return new TrafficLightUtils(sharedPreferenceUtilProvider.get());
  }

  public static TrafficLightUtils_Factory create(
      Provider<SharedPreferenceUtil> sharedPreferenceUtilProvider) {
    return new TrafficLightUtils_Factory(sharedPreferenceUtilProvider);
  }

  public static TrafficLightUtils newTrafficLightUtils(
      SharedPreferenceUtil sharedPreferenceUtil) {
    return new TrafficLightUtils(sharedPreferenceUtil);
  }
}
