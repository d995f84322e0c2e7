/*
 * Writes dependencies straight into AbsFavoriteService's fields, so those fields cannot be
 * private; the private constructor keeps this class a holder of static methods that is never
 * instantiated.
 */
package io.norvaza.core.background;

import io.norvaza.core.datasource.repository.FavoriteRepository;
import io.norvaza.core.datasource.repository.UserRepository;

/**
 * Static setters for the fields AbsFavoriteService declares; the subclasses' injectors call them.
 */
public final class AbsFavoriteService_MembersInjector {

  private AbsFavoriteService_MembersInjector() {
  }

  public static void injectFavoriteRepository(
      AbsFavoriteService instance, FavoriteRepository favoriteRepository) {
    instance.favoriteRepository = favoriteRepository;
  }

  public static void injectUserRepository(AbsFavoriteService instance, UserRepository userRepository) {
    instance.userRepository = userRepository;
  }
}
