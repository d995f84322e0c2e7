/*
 * Provides SettingsRepository to Dagger from a SharedPreferenceUtil provider and a
 * LiveTvCategoryDaoHelper provider. The factory only holds the two providers. get() passes them to
 * provideInstance, which resolves preferences first, then the category helper, and builds a new
 * repository each time. newSettingsRepository does the same from ready instances.
 */
package io.norvaza.core.datasource.repository;

import dagger.internal.Factory;

import io.norvaza.core.datasource.db.helper.LiveTvCategoryDaoHelper;
import io.norvaza.core.datasource.utils.SharedPreferenceUtil;

import javax.inject.Provider;

public final class SettingsRepository_Factory implements Factory<SettingsRepository> {
  private final Provider<SharedPreferenceUtil> sharedPreferenceUtilProvider;

  /**
   * Unlike the other repositories here, SettingsRepository takes no web API or TrafficLightUtils,
   * only local preferences and the live TV category DAO helper.
   */
  private final Provider<LiveTvCategoryDaoHelper> liveTvCategoryDaoHelperProvider;

  public SettingsRepository_Factory(Provider<SharedPreferenceUtil> sharedPreferenceUtilProvider,
      Provider<LiveTvCategoryDaoHelper> liveTvCategoryDaoHelperProvider) {
    this.sharedPreferenceUtilProvider = sharedPreferenceUtilProvider;
    this.liveTvCategoryDaoHelperProvider = liveTvCategoryDaoHelperProvider;
  }

  @Override
  public SettingsRepository get() {
    return provideInstance(sharedPreferenceUtilProvider, liveTvCategoryDaoHelperProvider);
  }

  public static SettingsRepository provideInstance(
      Provider<SharedPreferenceUtil> sharedPreferenceUtilProvider,
      Provider<LiveTvCategoryDaoHelper> liveTvCategoryDaoHelperProvider) {
    // Preferences are resolved before the category helper, matching the constructor's parameter
    // order.
    return new SettingsRepository(sharedPreferenceUtilProvider.get(), liveTvCategoryDaoHelperProvider.get());
  }

  public static SettingsRepository_Factory create(
      Provider<SharedPreferenceUtil> sharedPreferenceUtilProvider,
      Provider<LiveTvCategoryDaoHelper> liveTvCategoryDaoHelperProvider) {
    return new SettingsRepository_Factory(sharedPreferenceUtilProvider, liveTvCategoryDaoHelperProvider);
  }

  public static SettingsRepository newSettingsRepository(
      SharedPreferenceUtil sharedPreferenceUtil, LiveTvCategoryDaoHelper liveTvCategoryDaoHelper) {
    return new SettingsRepository(sharedPreferenceUtil, liveTvCategoryDaoHelper);
  }
}
