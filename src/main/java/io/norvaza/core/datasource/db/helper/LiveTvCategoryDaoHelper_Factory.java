/*
 * Produces LiveTvCategoryDaoHelper objects for Dagger from a provider of LiveTvCategoryDao. The
 * provider passed to create is stored as is and is first resolved inside get(), through
 * provideInstance, so building this factory never touches the DAO.
 */
package io.norvaza.core.datasource.db.helper;

import dagger.internal.Factory;

import io.norvaza.core.datasource.db.dao.LiveTvCategoryDao;

import javax.inject.Provider;

public final class LiveTvCategoryDaoHelper_Factory implements Factory<LiveTvCategoryDaoHelper> {
  private final Provider<LiveTvCategoryDao> liveTvCategoryDaoProvider;

  public LiveTvCategoryDaoHelper_Factory(
      Provider<LiveTvCategoryDao> liveTvCategoryDaoProvider) {
    this.liveTvCategoryDaoProvider = liveTvCategoryDaoProvider;
  }

  @Override
  public LiveTvCategoryDaoHelper get() {
    // Builds a new helper on every call; the factory keeps no reference to earlier results.
    return provideInstance(liveTvCategoryDaoProvider);
  }

  public static LiveTvCategoryDaoHelper provideInstance(
      Provider<LiveTvCategoryDao> liveTvCategoryDaoProvider) {
    return new LiveTvCategoryDaoHelper(liveTvCategoryDaoProvider.get());
  }

  public static LiveTvCategoryDaoHelper_Factory create(
      Provider<LiveTvCategoryDao> liveTvCategoryDaoProvider) {
    return new LiveTvCategoryDaoHelper_Factory(liveTvCategoryDaoProvider);
  }

  public static LiveTvCategoryDaoHelper newLiveTvCategoryDaoHelper(
      LiveTvCategoryDao liveTvCategoryDao) {
    return new LiveTvCategoryDaoHelper(liveTvCategoryDao);
  }
}
