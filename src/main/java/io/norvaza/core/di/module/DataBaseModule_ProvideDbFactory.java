/*
 * Creates the AppDatabase by calling provideDb on a held DataBaseModule with an Application
 * resolved from its provider. Every DAO factory in this package feeds on an AppDatabase provider,
 * so this factory sits at the base of those chains.
 */
package io.norvaza.core.di.module;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.norvaza.core.datasource.db.AppDatabase;

import javax.inject.Provider;

public final class DataBaseModule_ProvideDbFactory implements Factory<AppDatabase> {
  private final DataBaseModule module;

  private final Provider<Application> appProvider;

  public DataBaseModule_ProvideDbFactory(DataBaseModule module, Provider<Application> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public AppDatabase get() {
    return provideInstance(module, appProvider);
  }

  public static AppDatabase provideInstance(DataBaseModule module,
      Provider<Application> appProvider) {
    // Each call resolves the Application and asks the module again, so any reuse of one database
    // instance must come from how this binding is scoped.
    return proxyProvideDb(module, appProvider.get());
  }

  public static DataBaseModule_ProvideDbFactory create(DataBaseModule module,
      Provider<Application> appProvider) {
    return new DataBaseModule_ProvideDbFactory(module, appProvider);
  }

  public static AppDatabase proxyProvideDb(DataBaseModule instance, Application app) {
    // A null database from the module raises a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideDb(app), "Cannot return null from a non-@Nullable @Provides method");
  }
}
