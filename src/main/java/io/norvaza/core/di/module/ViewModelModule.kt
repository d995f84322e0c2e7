/*
 * Registers each view model class into one Dagger multibound map. Each entry is keyed by the class
 * given to ViewModelKey, and its value is that view model typed as the base ViewModel. @Binds only
 * aliases each implementation, so Dagger must be able to build that class by itself, and any scope
 * comes from the class, not from this module. Code that injects the map sees exactly the entries
 * declared here.
 */
package io.norvaza.core.di.module

import androidx.lifecycle.ViewModel

import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

import io.norvaza.core.di.viewmodel.ViewModelKey
import io.norvaza.core.viewmodel.DownloadViewModel
import io.norvaza.core.viewmodel.HttpErrorViewModel
import io.norvaza.core.viewmodel.LinkViewModel
import io.norvaza.core.viewmodel.LiveTvDetailsViewModel
import io.norvaza.core.viewmodel.LoginViewModel
import io.norvaza.core.viewmodel.MovieDetailsViewModel
import io.norvaza.core.viewmodel.PlayerViewModel
import io.norvaza.core.viewmodel.SettingsViewModel
import io.norvaza.core.viewmodel.SplashViewModel
import io.norvaza.core.viewmodel.TvGuideViewModel
import io.norvaza.core.viewmodel.TvShowDetailsViewModel
import io.norvaza.core.viewmodel.VlcPlayerViewModel
import io.norvaza.core.viewmodel.favorite.FavoriteMovieViewModel
import io.norvaza.core.viewmodel.favorite.FavoriteTvShowViewModel
import io.norvaza.core.viewmodel.grid.GridMovieViewModel
import io.norvaza.core.viewmodel.grid.GridTvShowViewModel
import io.norvaza.core.viewmodel.home.HomeLiveTvViewModel
import io.norvaza.core.viewmodel.home.HomeMovieViewModel
import io.norvaza.core.viewmodel.home.HomeTvShowViewModel
import io.norvaza.core.viewmodel.search.SearchLiveTvViewModel
import io.norvaza.core.viewmodel.search.SearchMovieViewModel
import io.norvaza.core.viewmodel.search.SearchTvShowViewModel

@Module
abstract class ViewModelModule {
    @Binds
    @IntoMap
    @ViewModelKey(LoginViewModel::class)
    abstract fun bindLoginViewModel(viewModel: LoginViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(PlayerViewModel::class)
    abstract fun bindPlayerViewModel(viewModel: PlayerViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(GridMovieViewModel::class)
    abstract fun bindGridMovieViewModel(viewModel: GridMovieViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(MovieDetailsViewModel::class)
    abstract fun bindMovieDetailsViewModel(viewModel: MovieDetailsViewModel): ViewModel

    /**
     * Map keys are classes, so the order of these methods has no effect on the map.
     */
    @Binds
    @IntoMap
    @ViewModelKey(HomeMovieViewModel::class)
    abstract fun bindHomeMovieViewModel(viewModel: HomeMovieViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(FavoriteMovieViewModel::class)
    abstract fun bindFavoriteMovieViewModel(viewModel: FavoriteMovieViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(GridTvShowViewModel::class)
    abstract fun bindGridTvShowViewModel(viewModel: GridTvShowViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(TvShowDetailsViewModel::class)
    abstract fun bindTvShowDetailsViewModel(viewModel: TvShowDetailsViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(HomeTvShowViewModel::class)
    abstract fun bindHomeTvShowViewModel(viewModel: HomeTvShowViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(FavoriteTvShowViewModel::class)
    abstract fun bindFavoriteTvShowViewModel(viewModel: FavoriteTvShowViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(SearchMovieViewModel::class)
    abstract fun bindSearchMovieViewModel(viewModel: SearchMovieViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(HttpErrorViewModel::class)
    abstract fun bindHttpErrorViewModel(viewModel: HttpErrorViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(SearchTvShowViewModel::class)
    abstract fun bindSearchTvShowViewModel(viewModel: SearchTvShowViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(SplashViewModel::class)
    abstract fun bindSplashViewModel(viewModel: SplashViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(HomeLiveTvViewModel::class)
    abstract fun bindHomeLiveTvViewModel(viewModel: HomeLiveTvViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(SearchLiveTvViewModel::class)
    abstract fun bindSearchLiveTvViewModel(viewModel: SearchLiveTvViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(TvGuideViewModel::class)
    abstract fun bindTvGuideViewModel(viewModel: TvGuideViewModel): ViewModel

    /**
     * The key and the parameter type must name the same class. A key naming another class would
     * make a lookup by that class return this view model instead.
     */
    @Binds
    @IntoMap
    @ViewModelKey(LiveTvDetailsViewModel::class)
    abstract fun bindLiveTvDetailsViewModel(viewModel: LiveTvDetailsViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(SettingsViewModel::class)
    abstract fun bindSettingsViewModel(viewModel: SettingsViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(LinkViewModel::class)
    abstract fun bindLinkViewModel(viewModel: LinkViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(VlcPlayerViewModel::class)
    abstract fun bindVlcPlayerViewModel(viewModel: VlcPlayerViewModel): ViewModel

    /**
     * To add a view model, repeat this pattern with a new key. Two methods with the same key fail
     * the Dagger build with a duplicate map key error, and a view model without an entry here has
     * no key in the map.
     */
    @Binds
    @IntoMap
    @ViewModelKey(DownloadViewModel::class)
    abstract fun bindDownloadViewModel(viewModel: DownloadViewModel): ViewModel

}
