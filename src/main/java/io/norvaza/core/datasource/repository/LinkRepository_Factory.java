/*
 * Creates LinkRepository for Dagger from six providers covering the JSON DAO helper, the plain and
 * XML web APIs, shared preferences, a cache utility and the app database. The constructor and
 * create store the providers without calling them. get() hands all six to provideInstance, which
 * resolves them and builds a new repository each time. newLinkRepository offers the same
 * construction for objects that are already resolved.
 */
package io.norvaza.core.datasource.repository;

import dagger.internal.Factory;

import io.norvaza.core.datasource.db.AppDatabase;
import io.norvaza.core.datasource.db.helper.JsonDaoHelper;
import io.norvaza.core.datasource.utils.SharedPreferenceUtil;
import io.norvaza.core.datasource.ws.api.PlainApi;
import io.norvaza.core.datasource.ws.api.XmlApi;
import io.norvaza.core.utils.CacheUtils;

import javax.inject.Provider;

public final class LinkRepository_Factory implements Factory<LinkRepository> {
  private final Provider<JsonDaoHelper> jsonDaoHelperProvider;

  private final Provider<PlainApi> plainApiProvider;

  private final Provider<XmlApi> xmlApiProvider;

  private final Provider<SharedPreferenceUtil> sharedPreferenceUtilProvider;

  private final Provider<CacheUtils> cacheUtilsProvider;

  /**
   * Resolved last in provideInstance; because arguments are evaluated left to right, an exception
   * from any earlier provider means the database provider is never queried for that call.
   */
  private final Provider<AppDatabase> appDatabaseProvider;

  public LinkRepository_Factory(Provider<JsonDaoHelper> jsonDaoHelperProvider,
      Provider<PlainApi> plainApiProvider, Provider<XmlApi> xmlApiProvider,
      Provider<SharedPreferenceUtil> sharedPreferenceUtilProvider,
      Provider<CacheUtils> cacheUtilsProvider, Provider<AppDatabase> appDatabaseProvider) {
    this.jsonDaoHelperProvider = jsonDaoHelperProvider;
    this.plainApiProvider = plainApiProvider;
    this.xmlApiProvider = xmlApiProvider;
    this.sharedPreferenceUtilProvider = sharedPreferenceUtilProvider;
    this.cacheUtilsProvider = cacheUtilsProvider;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public LinkRepository get() {
    // The six providers must be passed in the order provideInstance declares them. They are all
    // distinct types, so a mismatch fails at compile time rather than silently swapping
    // dependencies.
    return provideInstance(jsonDaoHelperProvider, plainApiProvider, xmlApiProvider, sharedPreferenceUtilProvider, cacheUtilsProvider, appDatabaseProvider);
  }

  public static LinkRepository provideInstance(Provider<JsonDaoHelper> jsonDaoHelperProvider,
      Provider<PlainApi> plainApiProvider, Provider<XmlApi> xmlApiProvider,
      Provider<SharedPreferenceUtil> sharedPreferenceUtilProvider,
      Provider<CacheUtils> cacheUtilsProvider, Provider<AppDatabase> appDatabaseProvider) {
    // Each provider is queried exactly once per call, giving one value for each of
    // LinkRepository's six constructor parameters.
    return new LinkRepository(jsonDaoHelperProvider.get(), plainApiProvider.get(), xmlApiProvider.get(), sharedPreferenceUtilProvider.get(), cacheUtilsProvider.get(), appDatabaseProvider.get());
  }

  public static LinkRepository_Factory create(Provider<JsonDaoHelper> jsonDaoHelperProvider,
      Provider<PlainApi> plainApiProvider, Provider<XmlApi> xmlApiProvider,
      Provider<SharedPreferenceUtil> sharedPreferenceUtilProvider,
      Provider<CacheUtils> cacheUtilsProvider, Provider<AppDatabase> appDatabaseProvider) {
    return new LinkRepository_Factory(jsonDaoHelperProvider, plainApiProvider, xmlApiProvider, sharedPreferenceUtilProvider, cacheUtilsProvider, appDatabaseProvider);
  }

  public static LinkRepository newLinkRepository(JsonDaoHelper jsonDaoHelper, PlainApi plainApi,
      XmlApi xmlApi, SharedPreferenceUtil sharedPreferenceUtil, CacheUtils cacheUtils,
      AppDatabase appDatabase) {
    return new LinkRepository(jsonDaoHelper, plainApi, xmlApi, sharedPreferenceUtil, cacheUtils, appDatabase);
  }
}
