/*
 * Supplies SubtitleSourceUtils objects built around a SingleSampleMediaSource.Factory, which each
 * get() fetches from the stored provider through provideInstance. create only stores the provider,
 * and newSubtitleSourceUtils accepts a ready factory.
 */
package io.norvaza.core.player.utils;

import com.google.android.exoplayer2.source.SingleSampleMediaSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SubtitleSourceUtils_Factory implements Factory<SubtitleSourceUtils> {
  private final Provider<SingleSampleMediaSource.Factory> factoryProvider;

  public SubtitleSourceUtils_Factory(Provider<SingleSampleMediaSource.Factory> factoryProvider) {
    this.factoryProvider = factoryProvider;
  }

  @Override
  public SubtitleSourceUtils get() {
    return provideInstance(factoryProvider);
  }

  public static SubtitleSourceUtils provideInstance(
      Provider<SingleSampleMediaSource.Factory> factoryProvider) {
    // The lookup happens on every call, so three get() calls mean three provider lookups and three
    // new SubtitleSourceUtils objects.
    return new SubtitleSourceUtils(factoryProvider.get());
  }

  public static SubtitleSourceUtils_Factory create(
      Provider<SingleSampleMediaSource.Factory> factoryProvider) {
    return new SubtitleSourceUtils_Factory(factoryProvider);
  }

  public static SubtitleSourceUtils newSubtitleSourceUtils(
      SingleSampleMediaSource.Factory factory) {
    return new SubtitleSourceUtils(factory);
  }
}
