/*
 * Builds and holds the application's object graph. The Builder collects four module instances, the
 * private constructor passes them to initialize, which wires the provider fields, and the inject
 * methods then copy objects from those providers into activities, fragments and services. A
 * provider wrapped in DoubleCheck creates its object on the first get() and returns that same
 * object for the life of this component, so network clients, the database, most repositories and
 * the video player are shared by everything injected from one component. An unwrapped provider
 * builds a new object on each get(), which is how each view model request yields a fresh instance.
 */
package io.norvaza.startupshow.di.component;

import android.app.Application;

import androidx.lifecycle.ViewModel;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import dagger.internal.DoubleCheck;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

import io.norvaza.core.background.AbsFavoriteService_MembersInjector;
import io.norvaza.core.background.AbsHistoryService_MembersInjector;
import io.norvaza.core.background.AbsLifecycleService_MembersInjector;
import io.norvaza.core.datasource.db.AppDatabase;
import io.norvaza.core.datasource.db.dao.HistoryMovieDao;
import io.norvaza.core.datasource.db.dao.HistoryTvShowEpisodeDao;
import io.norvaza.core.datasource.db.dao.JsonDao;
import io.norvaza.core.datasource.db.dao.LiveTvCategoryDao;
import io.norvaza.core.datasource.db.helper.HistoryDaoHelper_Factory;
import io.norvaza.core.datasource.db.helper.JsonDaoHelper_Factory;
import io.norvaza.core.datasource.db.helper.LiveTvCategoryDaoHelper_Factory;
import io.norvaza.core.datasource.repository.FavoriteRepository;
import io.norvaza.core.datasource.repository.FavoriteRepository_Factory;
import io.norvaza.core.datasource.repository.HistoryRepository;
import io.norvaza.core.datasource.repository.HistoryRepository_Factory;
import io.norvaza.core.datasource.repository.LinkRepository_Factory;
import io.norvaza.core.datasource.repository.LiveTvRepository_Factory;
import io.norvaza.core.datasource.repository.MovieRepository;
import io.norvaza.core.datasource.repository.MovieRepository_Factory;
import io.norvaza.core.datasource.repository.SettingsRepository;
import io.norvaza.core.datasource.repository.SettingsRepository_Factory;
import io.norvaza.core.datasource.repository.TvShowRepository;
import io.norvaza.core.datasource.repository.TvShowRepository_Factory;
import io.norvaza.core.datasource.repository.UserRepository;
import io.norvaza.core.datasource.repository.UserRepository_Factory;
import io.norvaza.core.datasource.utils.HttpErrorInterceptor;
import io.norvaza.core.datasource.utils.HttpErrorInterceptor_Factory;
import io.norvaza.core.datasource.utils.HttpEventListener;
import io.norvaza.core.datasource.utils.HttpGZipInterceptor;
import io.norvaza.core.datasource.utils.HttpGZipInterceptor_Factory;
import io.norvaza.core.datasource.utils.HttpUrlInterceptor;
import io.norvaza.core.datasource.utils.HttpUrlInterceptor_Factory;
import io.norvaza.core.datasource.utils.SharedPreferenceUtil_Factory;
import io.norvaza.core.datasource.utils.TrafficLightUtils_Factory;
import io.norvaza.core.datasource.ws.api.EpgApi;
import io.norvaza.core.datasource.ws.api.FavoriteApi;
import io.norvaza.core.datasource.ws.api.HistoryApi;
import io.norvaza.core.datasource.ws.api.InfoApi;
import io.norvaza.core.datasource.ws.api.PlainApi;
import io.norvaza.core.datasource.ws.api.PlayApi;
import io.norvaza.core.datasource.ws.api.SearchApi;
import io.norvaza.core.datasource.ws.api.SideLinkApi;
import io.norvaza.core.datasource.ws.api.SubtitlesApi;
import io.norvaza.core.datasource.ws.api.UserApi;
import io.norvaza.core.datasource.ws.api.XmlApi;
import io.norvaza.core.di.module.CoreModule;
import io.norvaza.core.di.module.DataBaseModule;
import io.norvaza.core.di.module.DataBaseModule_HistoryMovieDaoFactory;
import io.norvaza.core.di.module.DataBaseModule_HistoryTvShowEpisodeDaoFactory;
import io.norvaza.core.di.module.DataBaseModule_JsonDaoFactory;
import io.norvaza.core.di.module.DataBaseModule_LiveTvCategoryDaoFactory;
import io.norvaza.core.di.module.DataBaseModule_ProvideDbFactory;
import io.norvaza.core.di.module.MediaPlayerModule;
import io.norvaza.core.di.module.MediaPlayerModule_ProvideDefaultBandwidthMeterFactory;
import io.norvaza.core.di.module.MediaPlayerModule_ProvideDefaultDataSourceFactoryFactory;
import io.norvaza.core.di.module.MediaPlayerModule_ProvideDefaultRenderersFactoryFactory;
import io.norvaza.core.di.module.MediaPlayerModule_ProvideDefaultTrackSelectorFactory;
import io.norvaza.core.di.module.MediaPlayerModule_ProvideHlsMediaSourceFactoryFactory;
import io.norvaza.core.di.module.MediaPlayerModule_ProvideHttpDataSourceFactoryFactory;
import io.norvaza.core.di.module.MediaPlayerModule_ProvideLoadControlFactory;
import io.norvaza.core.di.module.MediaPlayerModule_ProvideProgressiveMediaSourceFactoryFactory;
import io.norvaza.core.di.module.MediaPlayerModule_ProvideSingleSampleMediaSourceFactoryFactory;
import io.norvaza.core.di.module.MediaPlayerModule_ProvideTrackSelectionFactoryFactory;
import io.norvaza.core.di.module.MediaPlayerModule_ProvideUserAgentFactory;
import io.norvaza.core.di.module.MediaPlayerModule_ProvideVideoExoPlayerFactory;
import io.norvaza.core.di.module.WebServiceModule;
import io.norvaza.core.di.module.WebServiceModule_ProvideApiFactory;
import io.norvaza.core.di.module.WebServiceModule_ProvideEpgApiFactory;
import io.norvaza.core.di.module.WebServiceModule_ProvideEventListenerFactory;
import io.norvaza.core.di.module.WebServiceModule_ProvideFavoriteApiFactory;
import io.norvaza.core.di.module.WebServiceModule_ProvideGsonConverterFactoryFactory;
import io.norvaza.core.di.module.WebServiceModule_ProvideHistoryApiFactory;
import io.norvaza.core.di.module.WebServiceModule_ProvideInfoApiFactory;
import io.norvaza.core.di.module.WebServiceModule_ProvideLoggingInterceptorFactory;
import io.norvaza.core.di.module.WebServiceModule_ProvideOkHttpClientFactory;
import io.norvaza.core.di.module.WebServiceModule_ProvidePlainApiFactory;
import io.norvaza.core.di.module.WebServiceModule_ProvidePlainOkHttpClientFactory;
import io.norvaza.core.di.module.WebServiceModule_ProvidePlainResponseApiFactory;
import io.norvaza.core.di.module.WebServiceModule_ProvidePlayApiFactory;
import io.norvaza.core.di.module.WebServiceModule_ProvidePrettyPrintLoggerFactory;
import io.norvaza.core.di.module.WebServiceModule_ProvideRxJava2CallAdapterFactoryFactory;
import io.norvaza.core.di.module.WebServiceModule_ProvideScalarsConverterFactoryFactory;
import io.norvaza.core.di.module.WebServiceModule_ProvideSearchApiFactory;
import io.norvaza.core.di.module.WebServiceModule_ProvideSideApiFactory;
import io.norvaza.core.di.module.WebServiceModule_ProvideSideLinkApiFactory;
import io.norvaza.core.di.module.WebServiceModule_ProvideSideOkHttpClientFactory;
import io.norvaza.core.di.module.WebServiceModule_ProvideSubtitlesApiFactory;
import io.norvaza.core.di.module.WebServiceModule_ProvideUserApiFactory;
import io.norvaza.core.di.module.WebServiceModule_ProvideXmlConverterFactoryFactory;
import io.norvaza.core.di.module.WebServiceModule_ProvideXmlOkHttpClientFactory;
import io.norvaza.core.di.module.WebServiceModule_ProvideXmlResponseApiFactory;
import io.norvaza.core.di.module.WebServiceModule_ProvideZippedApiFactory;
import io.norvaza.core.di.viewmodel.AppViewModelFactory;
import io.norvaza.core.player.PlayerManager;
import io.norvaza.core.player.PlayerManager_Factory;
import io.norvaza.core.player.managers.ExoPlayerManager;
import io.norvaza.core.player.managers.ExoPlayerManager_Factory;
import io.norvaza.core.player.managers.SubtitlesManager_Factory;
import io.norvaza.core.player.utils.MediaSourceUtils;
import io.norvaza.core.player.utils.MediaSourceUtils_Factory;
import io.norvaza.core.player.utils.SubtitleSourceUtils_Factory;
import io.norvaza.core.utils.CacheUtils_Factory;
import io.norvaza.core.utils.StartupNotificationManager;
import io.norvaza.core.utils.StartupNotificationManager_Factory;
import io.norvaza.core.viewmodel.DownloadViewModel;
import io.norvaza.core.viewmodel.DownloadViewModel_Factory;
import io.norvaza.core.viewmodel.HttpErrorViewModel;
import io.norvaza.core.viewmodel.HttpErrorViewModel_Factory;
import io.norvaza.core.viewmodel.LinkViewModel;
import io.norvaza.core.viewmodel.LinkViewModel_Factory;
import io.norvaza.core.viewmodel.LiveTvDetailsViewModel;
import io.norvaza.core.viewmodel.LiveTvDetailsViewModel_Factory;
import io.norvaza.core.viewmodel.LoginViewModel;
import io.norvaza.core.viewmodel.LoginViewModel_Factory;
import io.norvaza.core.viewmodel.MovieDetailsViewModel;
import io.norvaza.core.viewmodel.MovieDetailsViewModel_Factory;
import io.norvaza.core.viewmodel.PlayerViewModel;
import io.norvaza.core.viewmodel.PlayerViewModel_Factory;
import io.norvaza.core.viewmodel.SettingsViewModel;
import io.norvaza.core.viewmodel.SettingsViewModel_Factory;
import io.norvaza.core.viewmodel.SplashViewModel;
import io.norvaza.core.viewmodel.SplashViewModel_Factory;
import io.norvaza.core.viewmodel.TvGuideViewModel;
import io.norvaza.core.viewmodel.TvGuideViewModel_Factory;
import io.norvaza.core.viewmodel.TvShowDetailsViewModel;
import io.norvaza.core.viewmodel.TvShowDetailsViewModel_Factory;
import io.norvaza.core.viewmodel.VlcPlayerViewModel;
import io.norvaza.core.viewmodel.VlcPlayerViewModel_Factory;
import io.norvaza.core.viewmodel.favorite.FavoriteMovieViewModel;
import io.norvaza.core.viewmodel.favorite.FavoriteMovieViewModel_Factory;
import io.norvaza.core.viewmodel.favorite.FavoriteTvShowViewModel;
import io.norvaza.core.viewmodel.favorite.FavoriteTvShowViewModel_Factory;
import io.norvaza.core.viewmodel.grid.GridMovieViewModel;
import io.norvaza.core.viewmodel.grid.GridMovieViewModel_Factory;
import io.norvaza.core.viewmodel.grid.GridTvShowViewModel;
import io.norvaza.core.viewmodel.grid.GridTvShowViewModel_Factory;
import io.norvaza.core.viewmodel.home.HomeLiveTvViewModel;
import io.norvaza.core.viewmodel.home.HomeLiveTvViewModel_Factory;
import io.norvaza.core.viewmodel.home.HomeMovieViewModel;
import io.norvaza.core.viewmodel.home.HomeMovieViewModel_Factory;
import io.norvaza.core.viewmodel.home.HomeTvShowViewModel;
import io.norvaza.core.viewmodel.home.HomeTvShowViewModel_Factory;
import io.norvaza.core.viewmodel.search.SearchLiveTvViewModel;
import io.norvaza.core.viewmodel.search.SearchLiveTvViewModel_Factory;
import io.norvaza.core.viewmodel.search.SearchMovieViewModel;
import io.norvaza.core.viewmodel.search.SearchMovieViewModel_Factory;
import io.norvaza.core.viewmodel.search.SearchTvShowViewModel;
import io.norvaza.core.viewmodel.search.SearchTvShowViewModel_Factory;
import io.norvaza.startupshow.background.FavoriteService;
import io.norvaza.startupshow.background.HistoryService;
import io.norvaza.startupshow.background.StartupDownloadService;
import io.norvaza.startupshow.background.StartupDownloadService_MembersInjector;
import io.norvaza.startupshow.di.module.AppModule;
import io.norvaza.startupshow.di.module.AppModule_GetAppFactory;
import io.norvaza.startupshow.di.module.AppModule_GetContextFactory;
import io.norvaza.startupshow.di.module.AppModule_GetFetchFactory;
import io.norvaza.startupshow.ui.activity.LoginActivity;
import io.norvaza.startupshow.ui.activity.SplashActivity;
import io.norvaza.startupshow.ui.activity.base.AbsActivity;
import io.norvaza.startupshow.ui.activity.base.AbsActivity_MembersInjector;
import io.norvaza.startupshow.ui.fragment.base.AbsFragment;
import io.norvaza.startupshow.ui.fragment.base.AbsFragment_MembersInjector;
import io.norvaza.startupshow.ui.fragment.home.HomeFragment;
import io.norvaza.startupshow.ui.fragment.player.CastVideoPlayerFragment;
import io.norvaza.startupshow.ui.fragment.player.exo.AbsVideoPlayerFragment;
import io.norvaza.startupshow.utils.manager.StartupDownloadManager;
import io.norvaza.startupshow.utils.manager.StartupDownloadManager_Factory;

import java.util.Map;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

/**
 * Implements AppComponent. The constructor is private, so an instance comes only from
 * builder().build(). Every provider is fixed during construction and never reassigned, so the
 * graph cannot be changed after build() returns.
 */
@SuppressWarnings("unchecked")
public final class DaggerAppComponent implements AppComponent {
  /**
   * The view model factories from here down to vlcPlayerViewModelProvider are not wrapped in
   * DoubleCheck, so each get() constructs a new view model. They are reached only through the map
   * built in getMapOfClassOfAndProviderOfViewModel.
   */
  private HttpErrorViewModel_Factory httpErrorViewModelProvider;

  private LoginViewModel_Factory loginViewModelProvider;

  private SplashViewModel_Factory splashViewModelProvider;

  private HomeMovieViewModel_Factory homeMovieViewModelProvider;

  private MovieDetailsViewModel_Factory movieDetailsViewModelProvider;

  private PlayerViewModel_Factory playerViewModelProvider;

  private HomeTvShowViewModel_Factory homeTvShowViewModelProvider;

  private TvShowDetailsViewModel_Factory tvShowDetailsViewModelProvider;

  private HomeLiveTvViewModel_Factory homeLiveTvViewModelProvider;

  private LiveTvDetailsViewModel_Factory liveTvDetailsViewModelProvider;

  private TvGuideViewModel_Factory tvGuideViewModelProvider;

  private GridMovieViewModel_Factory gridMovieViewModelProvider;

  private GridTvShowViewModel_Factory gridTvShowViewModelProvider;

  private LinkViewModel_Factory linkViewModelProvider;

  private SearchMovieViewModel_Factory searchMovieViewModelProvider;

  private SearchTvShowViewModel_Factory searchTvShowViewModelProvider;

  private SearchLiveTvViewModel_Factory searchLiveTvViewModelProvider;

  private SettingsViewModel_Factory settingsViewModelProvider;

  private DownloadViewModel_Factory downloadViewModelProvider;

  private FavoriteMovieViewModel_Factory favoriteMovieViewModelProvider;

  private FavoriteTvShowViewModel_Factory favoriteTvShowViewModelProvider;

  private VlcPlayerViewModel_Factory vlcPlayerViewModelProvider;

  /**
   * Not wrapped in DoubleCheck, so each repository that asks for it builds its own cache helper
   * from the current context.
   */
  private CacheUtils_Factory cacheUtilsProvider;

  /**
   * Wrapped in DoubleCheck, so one ExoPlayerManager wraps the single SimpleExoPlayer from
   * provideVideoExoPlayerProvider.
   */
  private Provider<ExoPlayerManager> exoPlayerManagerProvider;

  private Provider<FavoriteRepository> favoriteRepositoryProvider;

  /**
   * Module-backed factories such as this one call their AppModule method again on every get().
   * Whatever that method returns is handed out as is, with no caching added here.
   */
  private AppModule_GetAppFactory getAppProvider;

  /**
   * Unscoped context source used by many providers below: the interceptor, shared preferences,
   * cache, player parts, notifications and the VLC view model.
   */
  private AppModule_GetContextFactory getContextProvider;

  private AppModule_GetFetchFactory getFetchProvider;

  private HistoryDaoHelper_Factory historyDaoHelperProvider;

  private Provider<HistoryMovieDao> historyMovieDaoProvider;

  private Provider<HistoryRepository> historyRepositoryProvider;

  private Provider<HistoryTvShowEpisodeDao> historyTvShowEpisodeDaoProvider;

  /**
   * One interceptor instance is shared by the main and side OkHttp clients and by every
   * HttpErrorViewModel. What one of them records is therefore visible to the others.
   */
  private Provider<HttpErrorInterceptor> httpErrorInterceptorProvider;

  private Provider<HttpGZipInterceptor> httpGZipInterceptorProvider;

  /**
   * Used only by the main OkHttp client; the plain, XML and side clients are built without it.
   */
  private Provider<HttpUrlInterceptor> httpUrlInterceptorProvider;

  private JsonDaoHelper_Factory jsonDaoHelperProvider;

  /**
   * Scoped DAO taken from the single AppDatabase. The JsonDaoHelper built over it is unscoped, so
   * helpers differ between repositories while the DAO is shared.
   */
  private Provider<JsonDao> jsonDaoProvider;

  /**
   * Unscoped: every consumer, for example each HttpErrorViewModel, SplashViewModel or
   * SettingsViewModel, gets a separate LinkRepository. All of them still sit on the same scoped
   * APIs and database.
   */
  private LinkRepository_Factory linkRepositoryProvider;

  private LiveTvCategoryDaoHelper_Factory liveTvCategoryDaoHelperProvider;

  private Provider<LiveTvCategoryDao> liveTvCategoryDaoProvider;

  /**
   * Unscoped like linkRepositoryProvider, so live TV view models do not share a LiveTvRepository
   * instance. They do share its scoped API clients.
   */
  private LiveTvRepository_Factory liveTvRepositoryProvider;

  private Provider<MediaSourceUtils> mediaSourceUtilsProvider;

  private Provider<MovieRepository> movieRepositoryProvider;

  private Provider<PlayerManager> playerManagerProvider;

  /**
   * The main Retrofit instance: main OkHttp client, Gson converter and RxJava2 adapter. The
   * InfoApi, SearchApi, PlayApi, SubtitlesApi, HistoryApi, FavoriteApi, EpgApi and UserApi
   * interfaces are all created from it.
   */
  private Provider<Retrofit> provideApiProvider;

  /**
   * Scoped, so every DAO provider below reads from the same AppDatabase object, created from the
   * Application supplied by AppModule.
   */
  private Provider<AppDatabase> provideDbProvider;

  /**
   * One bandwidth meter feeds both the HTTP data source factory and the default data source
   * factory, so both report into the same estimate.
   */
  private Provider<DefaultBandwidthMeter> provideDefaultBandwidthMeterProvider;

  private Provider<DefaultDataSourceFactory> provideDefaultDataSourceFactoryProvider;

  /**
   * Unscoped, so each construction of the player asks the module for a renderers factory again. In
   * practice this happens once, because the player itself is scoped.
   */
  private MediaPlayerModule_ProvideDefaultRenderersFactoryFactory provideDefaultRenderersFactoryProvider;

  /**
   * Scoped and shared by the player and by every SubtitlesManager. Track choices made through one
   * are seen by the other.
   */
  private Provider<DefaultTrackSelector> provideDefaultTrackSelectorProvider;

  private Provider<EpgApi> provideEpgApiProvider;

  /**
   * Scoped listener shared by three OkHttp clients (main, plain and side) and injected into every
   * AbsActivity subclass. The XML client does not receive it.
   */
  private Provider<HttpEventListener> provideEventListenerProvider;

  private Provider<FavoriteApi> provideFavoriteApiProvider;

  private Provider<GsonConverterFactory> provideGsonConverterFactoryProvider;

  private Provider<HistoryApi> provideHistoryApiProvider;

  private Provider<HlsMediaSource.Factory> provideHlsMediaSourceFactoryProvider;

  private Provider<HttpDataSource.Factory> provideHttpDataSourceFactoryProvider;

  private Provider<InfoApi> provideInfoApiProvider;

  /**
   * Unscoped load control, consumed only when the scoped player is first built.
   */
  private MediaPlayerModule_ProvideLoadControlFactory provideLoadControlProvider;

  private Provider<HttpLoggingInterceptor> provideLoggingInterceptorProvider;

  /**
   * Main client: logging, error and URL interceptors plus the shared event listener.
   */
  private Provider<OkHttpClient> provideOkHttpClientProvider;

  /**
   * Second Retrofit instance, built on the plain client with the scalars converter. It backs
   * PlainApi, whose responses are converted as scalars rather than parsed by Gson.
   */
  private Provider<Retrofit> providePlainApiProvider;

  private Provider<OkHttpClient> providePlainOkHttpClientProvider;

  private Provider<PlainApi> providePlainResponseApiProvider;

  private Provider<PlayApi> providePlayApiProvider;

  private Provider<HttpLoggingInterceptor.Logger> providePrettyPrintLoggerProvider;

  private Provider<ProgressiveMediaSource.Factory> provideProgressiveMediaSourceFactoryProvider;

  private Provider<RxJava2CallAdapterFactory> provideRxJava2CallAdapterFactoryProvider;

  private Provider<ScalarsConverterFactory> provideScalarsConverterFactoryProvider;

  private Provider<SearchApi> provideSearchApiProvider;

  /**
   * Fourth Retrofit instance, on the side client with Gson. Only SideLinkApi is created from it,
   * and only LiveTvRepository uses that API.
   */
  private Provider<Retrofit> provideSideApiProvider;

  private Provider<SideLinkApi> provideSideLinkApiProvider;

  private Provider<OkHttpClient> provideSideOkHttpClientProvider;

  private MediaPlayerModule_ProvideSingleSampleMediaSourceFactoryFactory provideSingleSampleMediaSourceFactoryProvider;

  private Provider<SubtitlesApi> provideSubtitlesApiProvider;

  private Provider<ExoTrackSelection.Factory> provideTrackSelectionFactoryProvider;

  /**
   * Scoped user agent string, computed once from the context and reused by the HTTP data source
   * factory.
   */
  private Provider<String> provideUserAgentProvider;

  private Provider<UserApi> provideUserApiProvider;

  /**
   * Single player per component. It is created on the first get() of ExoPlayerManager, that is,
   * when PlayerManager is first needed.
   */
  private Provider<SimpleExoPlayer> provideVideoExoPlayerProvider;

  private Provider<SimpleXmlConverterFactory> provideXmlConverterFactoryProvider;

  private Provider<OkHttpClient> provideXmlOkHttpClientProvider;

  private Provider<XmlApi> provideXmlResponseApiProvider;

  /**
   * Third Retrofit instance, on the XML client with the SimpleXml converter. It backs XmlApi.
   */
  private Provider<Retrofit> provideZippedApiProvider;

  /**
   * Scoped, and requested by nearly every view model and by the download service, so all of them
   * observe one settings object.
   */
  private Provider<SettingsRepository> settingsRepositoryProvider;

  private SharedPreferenceUtil_Factory sharedPreferenceUtilProvider;

  /**
   * Scoped download manager built from whatever AppModule's fetch method returns. It is injected
   * only into StartupDownloadService.
   */
  private Provider<StartupDownloadManager> startupDownloadManagerProvider;

  /**
   * One notification manager shared by the three services that extend AbsLifecycleService.
   */
  private Provider<StartupNotificationManager> startupNotificationManagerProvider;

  private SubtitleSourceUtils_Factory subtitleSourceUtilsProvider;

  /**
   * Unscoped, yet each SubtitlesManager wraps the same scoped track selector.
   */
  private SubtitlesManager_Factory subtitlesManagerProvider;

  private TrafficLightUtils_Factory trafficLightUtilsProvider;

  private Provider<TvShowRepository> tvShowRepositoryProvider;

  /**
   * Scoped and requested by almost every consumer in the graph. It holds the UserApi, JsonDao
   * helper, shared preferences, cache helper and database.
   */
  private Provider<UserRepository> userRepositoryProvider;

  /**
   * Runs initialize once with the builder's modules. The builder is not stored, so the modules
   * live on only inside the factory objects created during initialize.
   */
  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * Callers must set at least webServiceModule and appModule on the returned builder before
   * build(), or build() throws.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * The map has exactly 22 entries, one per view model class. Each entry casts a typed factory to
   * a raw Provider so it fits Provider<ViewModel>.
   */
  @SuppressWarnings("rawtypes")
  private Map<Class<? extends ViewModel>, Provider<ViewModel>> getMapOfClassOfAndProviderOfViewModel() {
    // Each call builds a new map, but the values are the same provider fields set in initialize.
    // Two maps therefore yield view models from identical factories, while each get() still
    // constructs a new view model.
    return MapBuilder.<Class<? extends ViewModel>, Provider<ViewModel>>newMapBuilder(22).put(HttpErrorViewModel.class, ((Provider) httpErrorViewModelProvider)).put(LoginViewModel.class, ((Provider) loginViewModelProvider)).put(SplashViewModel.class, ((Provider) splashViewModelProvider)).put(HomeMovieViewModel.class, ((Provider) homeMovieViewModelProvider)).put(MovieDetailsViewModel.class, ((Provider) movieDetailsViewModelProvider)).put(PlayerViewModel.class, ((Provider) playerViewModelProvider)).put(HomeTvShowViewModel.class, ((Provider) homeTvShowViewModelProvider)).put(TvShowDetailsViewModel.class, ((Provider) tvShowDetailsViewModelProvider)).put(HomeLiveTvViewModel.class, ((Provider) homeLiveTvViewModelProvider)).put(LiveTvDetailsViewModel.class, ((Provider) liveTvDetailsViewModelProvider)).put(TvGuideViewModel.class, ((Provider) tvGuideViewModelProvider)).put(GridMovieViewModel.class, ((Provider) gridMovieViewModelProvider)).put(GridTvShowViewModel.class, ((Provider) gridTvShowViewModelProvider)).put(LinkViewModel.class, ((Provider) linkViewModelProvider)).put(SearchMovieViewModel.class, ((Provider) searchMovieViewModelProvider)).put(SearchTvShowViewModel.class, ((Provider) searchTvShowViewModelProvider)).put(SearchLiveTvViewModel.class, ((Provider) searchLiveTvViewModelProvider)).put(SettingsViewModel.class, ((Provider) settingsViewModelProvider)).put(DownloadViewModel.class, ((Provider) downloadViewModelProvider)).put(FavoriteMovieViewModel.class, ((Provider) favoriteMovieViewModelProvider)).put(FavoriteTvShowViewModel.class, ((Provider) favoriteTvShowViewModelProvider)).put(VlcPlayerViewModel.class, ((Provider) vlcPlayerViewModelProvider)).build();
  }

  /**
   * Every injection gets its own AppViewModelFactory and map. Sharing across screens happens only
   * through the scoped repositories beneath the view models.
   */
  private AppViewModelFactory getAppViewModelFactory() {
    return new AppViewModelFactory(getMapOfClassOfAndProviderOfViewModel());
  }

  /**
   * Assignment order matters. Each factory captures the current value of the provider fields
   * passed to it, so a field must be set before any later line passes it on. Moving a line above
   * its dependencies would hand a null provider into that factory.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // Created first because three of the four OkHttp clients below take it as an input.
    this.provideEventListenerProvider = DoubleCheck.provider(WebServiceModule_ProvideEventListenerFactory.create(builder.webServiceModule));
    this.getContextProvider = AppModule_GetContextFactory.create(builder.appModule);
    // Depends on the context provider assigned on the previous line. Reversing the two lines would
    // pass null into the interceptor's factory.
    this.httpErrorInterceptorProvider = DoubleCheck.provider(HttpErrorInterceptor_Factory.create(getContextProvider));
    this.providePrettyPrintLoggerProvider = DoubleCheck.provider(WebServiceModule_ProvidePrettyPrintLoggerFactory.create(builder.webServiceModule));
    // Logging interceptor built on the pretty-print logger just above. It is shared by the main,
    // plain and side clients.
    this.provideLoggingInterceptorProvider = DoubleCheck.provider(WebServiceModule_ProvideLoggingInterceptorFactory.create(builder.webServiceModule, providePrettyPrintLoggerProvider));
    this.httpUrlInterceptorProvider = DoubleCheck.provider(HttpUrlInterceptor_Factory.create());
    // Five inputs are combined here. Because the client is scoped, all APIs from
    // provideApiProvider run through one connection pool and interceptor chain.
    this.provideOkHttpClientProvider = DoubleCheck.provider(WebServiceModule_ProvideOkHttpClientFactory.create(builder.webServiceModule, provideLoggingInterceptorProvider, httpErrorInterceptorProvider, httpUrlInterceptorProvider, provideEventListenerProvider));
    this.provideGsonConverterFactoryProvider = DoubleCheck.provider(WebServiceModule_ProvideGsonConverterFactoryFactory.create(builder.webServiceModule));
    this.provideRxJava2CallAdapterFactoryProvider = DoubleCheck.provider(WebServiceModule_ProvideRxJava2CallAdapterFactoryFactory.create(builder.webServiceModule));
    // The Gson and RxJava2 providers from the previous two lines are scoped, so the side Retrofit
    // built later reuses the same converter and adapter objects.
    this.provideApiProvider = DoubleCheck.provider(WebServiceModule_ProvideApiFactory.create(builder.webServiceModule, provideOkHttpClientProvider, provideGsonConverterFactoryProvider, provideRxJava2CallAdapterFactoryProvider));
    this.provideUserApiProvider = DoubleCheck.provider(WebServiceModule_ProvideUserApiFactory.create(builder.webServiceModule, provideApiProvider));
    this.getAppProvider = AppModule_GetAppFactory.create(builder.appModule);
    // The database is opened from the Application given by AppModule, not from the context
    // provider.
    this.provideDbProvider = DoubleCheck.provider(DataBaseModule_ProvideDbFactory.create(builder.dataBaseModule, getAppProvider));
    this.jsonDaoProvider = DoubleCheck.provider(DataBaseModule_JsonDaoFactory.create(builder.dataBaseModule, provideDbProvider));
    // Unscoped helper built over the scoped JsonDao. User, link, movie, TV show, live TV and
    // favorite repositories each receive their own helper over one DAO.
    this.jsonDaoHelperProvider = JsonDaoHelper_Factory.create(jsonDaoProvider);
    this.sharedPreferenceUtilProvider = SharedPreferenceUtil_Factory.create(getContextProvider);
    this.cacheUtilsProvider = CacheUtils_Factory.create(getContextProvider);
    // UserRepository pulls from five sources: UserApi, JsonDao helper, shared preferences, cache
    // and the database itself. It needs the whole web and database branches above to be in place.
    this.userRepositoryProvider = DoubleCheck.provider(UserRepository_Factory.create(provideUserApiProvider, jsonDaoHelperProvider, sharedPreferenceUtilProvider, cacheUtilsProvider, provideDbProvider));
    // Plain client: logging and event listener only, without the error and URL interceptors that
    // the main client adds.
    this.providePlainOkHttpClientProvider = DoubleCheck.provider(WebServiceModule_ProvidePlainOkHttpClientFactory.create(builder.webServiceModule, provideLoggingInterceptorProvider, provideEventListenerProvider));
    this.provideScalarsConverterFactoryProvider = DoubleCheck.provider(WebServiceModule_ProvideScalarsConverterFactoryFactory.create(builder.webServiceModule));
    this.providePlainApiProvider = DoubleCheck.provider(WebServiceModule_ProvidePlainApiFactory.create(builder.webServiceModule, providePlainOkHttpClientProvider, provideScalarsConverterFactoryProvider, provideRxJava2CallAdapterFactoryProvider));
    this.providePlainResponseApiProvider = DoubleCheck.provider(WebServiceModule_ProvidePlainResponseApiFactory.create(builder.webServiceModule, providePlainApiProvider));
    this.httpGZipInterceptorProvider = DoubleCheck.provider(HttpGZipInterceptor_Factory.create());
    // XML client: only the gzip interceptor, no logging, no error interceptor and no event
    // listener.
    this.provideXmlOkHttpClientProvider = DoubleCheck.provider(WebServiceModule_ProvideXmlOkHttpClientFactory.create(builder.webServiceModule, httpGZipInterceptorProvider));
    this.provideXmlConverterFactoryProvider = DoubleCheck.provider(WebServiceModule_ProvideXmlConverterFactoryFactory.create(builder.webServiceModule));
    this.provideZippedApiProvider = DoubleCheck.provider(WebServiceModule_ProvideZippedApiFactory.create(builder.webServiceModule, provideXmlOkHttpClientProvider, provideXmlConverterFactoryProvider, provideRxJava2CallAdapterFactoryProvider));
    this.provideXmlResponseApiProvider = DoubleCheck.provider(WebServiceModule_ProvideXmlResponseApiFactory.create(builder.webServiceModule, provideZippedApiProvider));
    // LinkRepository combines the plain and XML APIs with local storage. Example: two
    // HttpErrorViewModels build two LinkRepository objects, yet both call the same PlainApi and
    // XmlApi and write to the same AppDatabase.
    this.linkRepositoryProvider = LinkRepository_Factory.create(jsonDaoHelperProvider, providePlainResponseApiProvider, provideXmlResponseApiProvider, sharedPreferenceUtilProvider, cacheUtilsProvider, provideDbProvider);
    // Receives the same scoped HttpErrorInterceptor that the main and side clients use, so the
    // view model can react to errors those clients pass through it.
    this.httpErrorViewModelProvider = HttpErrorViewModel_Factory.create(httpErrorInterceptorProvider, userRepositoryProvider, linkRepositoryProvider);
    this.liveTvCategoryDaoProvider = DoubleCheck.provider(DataBaseModule_LiveTvCategoryDaoFactory.create(builder.dataBaseModule, provideDbProvider));
    this.liveTvCategoryDaoHelperProvider = LiveTvCategoryDaoHelper_Factory.create(liveTvCategoryDaoProvider);
    // SettingsRepository draws on shared preferences and the live TV category DAO helper.
    this.settingsRepositoryProvider = DoubleCheck.provider(SettingsRepository_Factory.create(sharedPreferenceUtilProvider, liveTvCategoryDaoHelperProvider));
    this.loginViewModelProvider = LoginViewModel_Factory.create(userRepositoryProvider, settingsRepositoryProvider);
    this.splashViewModelProvider = SplashViewModel_Factory.create(userRepositoryProvider, settingsRepositoryProvider, linkRepositoryProvider);
    this.provideInfoApiProvider = DoubleCheck.provider(WebServiceModule_ProvideInfoApiFactory.create(builder.webServiceModule, provideApiProvider));
    this.provideSearchApiProvider = DoubleCheck.provider(WebServiceModule_ProvideSearchApiFactory.create(builder.webServiceModule, provideApiProvider));
    this.providePlayApiProvider = DoubleCheck.provider(WebServiceModule_ProvidePlayApiFactory.create(builder.webServiceModule, provideApiProvider));
    this.provideSubtitlesApiProvider = DoubleCheck.provider(WebServiceModule_ProvideSubtitlesApiFactory.create(builder.webServiceModule, provideApiProvider));
    // Unscoped helper over shared preferences, handed to the movie, history, favorite, TV show and
    // live TV repositories.
    this.trafficLightUtilsProvider = TrafficLightUtils_Factory.create(sharedPreferenceUtilProvider);
    // Movie data comes through four APIs that all share the main Retrofit instance, plus the JSON
    // DAO helper and the traffic light helper.
    this.movieRepositoryProvider = DoubleCheck.provider(MovieRepository_Factory.create(provideInfoApiProvider, provideSearchApiProvider, providePlayApiProvider, provideSubtitlesApiProvider, jsonDaoHelperProvider, trafficLightUtilsProvider));
    this.historyMovieDaoProvider = DoubleCheck.provider(DataBaseModule_HistoryMovieDaoFactory.create(builder.dataBaseModule, provideDbProvider));
    this.historyTvShowEpisodeDaoProvider = DoubleCheck.provider(DataBaseModule_HistoryTvShowEpisodeDaoFactory.create(builder.dataBaseModule, provideDbProvider));
    // Joins the movie and episode history DAOs, both taken from the same AppDatabase, into one
    // helper for HistoryRepository.
    this.historyDaoHelperProvider = HistoryDaoHelper_Factory.create(historyMovieDaoProvider, historyTvShowEpisodeDaoProvider);
    this.provideHistoryApiProvider = DoubleCheck.provider(WebServiceModule_ProvideHistoryApiFactory.create(builder.webServiceModule, provideApiProvider));
    this.historyRepositoryProvider = DoubleCheck.provider(HistoryRepository_Factory.create(historyDaoHelperProvider, provideHistoryApiProvider, trafficLightUtilsProvider));
    this.provideFavoriteApiProvider = DoubleCheck.provider(WebServiceModule_ProvideFavoriteApiFactory.create(builder.webServiceModule, provideApiProvider));
    this.favoriteRepositoryProvider = DoubleCheck.provider(FavoriteRepository_Factory.create(provideFavoriteApiProvider, jsonDaoHelperProvider, trafficLightUtilsProvider));
    this.homeMovieViewModelProvider = HomeMovieViewModel_Factory.create(userRepositoryProvider, settingsRepositoryProvider, movieRepositoryProvider, historyRepositoryProvider, favoriteRepositoryProvider);
    this.movieDetailsViewModelProvider = MovieDetailsViewModel_Factory.create(userRepositoryProvider, settingsRepositoryProvider, historyRepositoryProvider, favoriteRepositoryProvider, movieRepositoryProvider);
    // Player branch begins here. The renderers factory, track selector and load control must exist
    // before provideVideoExoPlayerProvider is assigned.
    this.provideDefaultRenderersFactoryProvider = MediaPlayerModule_ProvideDefaultRenderersFactoryFactory.create(builder.mediaPlayerModule, getContextProvider);
    this.provideTrackSelectionFactoryProvider = DoubleCheck.provider(MediaPlayerModule_ProvideTrackSelectionFactoryFactory.create(builder.mediaPlayerModule));
    // The track selector is built from the scoped track selection factory, so its adaptive
    // selection logic is created only once.
    this.provideDefaultTrackSelectorProvider = DoubleCheck.provider(MediaPlayerModule_ProvideDefaultTrackSelectorFactory.create(builder.mediaPlayerModule, getContextProvider, provideTrackSelectionFactoryProvider));
    this.provideLoadControlProvider = MediaPlayerModule_ProvideLoadControlFactory.create(builder.mediaPlayerModule);
    // Scoped player: the first get() builds it from the context, renderers, track selector and
    // load control, and every later get() returns that same player.
    this.provideVideoExoPlayerProvider = DoubleCheck.provider(MediaPlayerModule_ProvideVideoExoPlayerFactory.create(builder.mediaPlayerModule, getContextProvider, provideDefaultRenderersFactoryProvider, provideDefaultTrackSelectorProvider, provideLoadControlProvider));
    this.exoPlayerManagerProvider = DoubleCheck.provider(ExoPlayerManager_Factory.create(provideVideoExoPlayerProvider));
    // Subtitles manager over the same track selector the player uses, so subtitle tracks it picks
    // apply to that player.
    this.subtitlesManagerProvider = SubtitlesManager_Factory.create(provideDefaultTrackSelectorProvider);
    this.provideDefaultBandwidthMeterProvider = DoubleCheck.provider(MediaPlayerModule_ProvideDefaultBandwidthMeterFactory.create(builder.mediaPlayerModule, getContextProvider));
    this.provideUserAgentProvider = DoubleCheck.provider(MediaPlayerModule_ProvideUserAgentFactory.create(builder.mediaPlayerModule, getContextProvider));
    // HTTP data source factory built from the scoped user agent and bandwidth meter. It feeds both
    // the default data source factory and the single-sample subtitle factory.
    this.provideHttpDataSourceFactoryProvider = DoubleCheck.provider(MediaPlayerModule_ProvideHttpDataSourceFactoryFactory.create(builder.mediaPlayerModule, provideUserAgentProvider, provideDefaultBandwidthMeterProvider));
    // Wraps the HTTP factory with context-based sources. Progressive and HLS media source
    // factories both read through it.
    this.provideDefaultDataSourceFactoryProvider = DoubleCheck.provider(MediaPlayerModule_ProvideDefaultDataSourceFactoryFactory.create(builder.mediaPlayerModule, getContextProvider, provideDefaultBandwidthMeterProvider, provideHttpDataSourceFactoryProvider));
    this.provideProgressiveMediaSourceFactoryProvider = DoubleCheck.provider(MediaPlayerModule_ProvideProgressiveMediaSourceFactoryFactory.create(builder.mediaPlayerModule, provideDefaultDataSourceFactoryProvider));
    this.provideHlsMediaSourceFactoryProvider = DoubleCheck.provider(MediaPlayerModule_ProvideHlsMediaSourceFactoryFactory.create(builder.mediaPlayerModule, provideDefaultDataSourceFactoryProvider));
    // MediaSourceUtils holds both the progressive and the HLS factories, so one helper can serve
    // either kind of stream.
    this.mediaSourceUtilsProvider = DoubleCheck.provider(MediaSourceUtils_Factory.create(provideProgressiveMediaSourceFactoryProvider, provideHlsMediaSourceFactoryProvider));
    // Unscoped single-sample factory over the shared HTTP data source factory, used only by
    // SubtitleSourceUtils.
    this.provideSingleSampleMediaSourceFactoryProvider = MediaPlayerModule_ProvideSingleSampleMediaSourceFactoryFactory.create(builder.mediaPlayerModule, provideHttpDataSourceFactoryProvider);
    this.subtitleSourceUtilsProvider = SubtitleSourceUtils_Factory.create(provideSingleSampleMediaSourceFactoryProvider);
    // PlayerManager ties the player, subtitles, media source and subtitle source helpers together.
    // As a scoped object it always wraps the one SimpleExoPlayer above.
    this.playerManagerProvider = DoubleCheck.provider(PlayerManager_Factory.create(exoPlayerManagerProvider, subtitlesManagerProvider, mediaSourceUtilsProvider, subtitleSourceUtilsProvider));
    this.playerViewModelProvider = PlayerViewModel_Factory.create(userRepositoryProvider, settingsRepositoryProvider, playerManagerProvider);
    this.tvShowRepositoryProvider = DoubleCheck.provider(TvShowRepository_Factory.create(provideInfoApiProvider, providePlayApiProvider, provideSearchApiProvider, provideSubtitlesApiProvider, jsonDaoHelperProvider, trafficLightUtilsProvider));
    this.homeTvShowViewModelProvider = HomeTvShowViewModel_Factory.create(userRepositoryProvider, settingsRepositoryProvider, tvShowRepositoryProvider, favoriteRepositoryProvider);
    this.tvShowDetailsViewModelProvider = TvShowDetailsViewModel_Factory.create(userRepositoryProvider, settingsRepositoryProvider, historyRepositoryProvider, favoriteRepositoryProvider, tvShowRepositoryProvider);
    this.provideEpgApiProvider = DoubleCheck.provider(WebServiceModule_ProvideEpgApiFactory.create(builder.webServiceModule, provideApiProvider));
    // Side client: logging, error interceptor and event listener, but no URL interceptor, unlike
    // the main client.
    this.provideSideOkHttpClientProvider = DoubleCheck.provider(WebServiceModule_ProvideSideOkHttpClientFactory.create(builder.webServiceModule, provideLoggingInterceptorProvider, httpErrorInterceptorProvider, provideEventListenerProvider));
    this.provideSideApiProvider = DoubleCheck.provider(WebServiceModule_ProvideSideApiFactory.create(builder.webServiceModule, provideSideOkHttpClientProvider, provideGsonConverterFactoryProvider, provideRxJava2CallAdapterFactoryProvider));
    this.provideSideLinkApiProvider = DoubleCheck.provider(WebServiceModule_ProvideSideLinkApiFactory.create(builder.webServiceModule, provideSideApiProvider));
    // Live TV data combines info, play, EPG, side link and search APIs. It is the only consumer of
    // SideLinkApi.
    this.liveTvRepositoryProvider = LiveTvRepository_Factory.create(provideInfoApiProvider, providePlayApiProvider, provideEpgApiProvider, provideSideLinkApiProvider, provideSearchApiProvider, jsonDaoHelperProvider, trafficLightUtilsProvider);
    this.homeLiveTvViewModelProvider = HomeLiveTvViewModel_Factory.create(userRepositoryProvider, settingsRepositoryProvider, liveTvRepositoryProvider, favoriteRepositoryProvider);
    this.liveTvDetailsViewModelProvider = LiveTvDetailsViewModel_Factory.create(userRepositoryProvider, settingsRepositoryProvider, liveTvRepositoryProvider, favoriteRepositoryProvider);
    this.tvGuideViewModelProvider = TvGuideViewModel_Factory.create(userRepositoryProvider, settingsRepositoryProvider, favoriteRepositoryProvider, liveTvRepositoryProvider);
    this.gridMovieViewModelProvider = GridMovieViewModel_Factory.create(userRepositoryProvider, settingsRepositoryProvider, movieRepositoryProvider, historyRepositoryProvider, favoriteRepositoryProvider);
    this.gridTvShowViewModelProvider = GridTvShowViewModel_Factory.create(userRepositoryProvider, settingsRepositoryProvider, tvShowRepositoryProvider, favoriteRepositoryProvider);
    this.linkViewModelProvider = LinkViewModel_Factory.create(linkRepositoryProvider, userRepositoryProvider, settingsRepositoryProvider);
    this.searchMovieViewModelProvider = SearchMovieViewModel_Factory.create(userRepositoryProvider, settingsRepositoryProvider, movieRepositoryProvider, historyRepositoryProvider, favoriteRepositoryProvider);
    this.searchTvShowViewModelProvider = SearchTvShowViewModel_Factory.create(userRepositoryProvider, settingsRepositoryProvider, tvShowRepositoryProvider, historyRepositoryProvider, favoriteRepositoryProvider);
    this.searchLiveTvViewModelProvider = SearchLiveTvViewModel_Factory.create(userRepositoryProvider, settingsRepositoryProvider, liveTvRepositoryProvider, favoriteRepositoryProvider);
    this.settingsViewModelProvider = SettingsViewModel_Factory.create(userRepositoryProvider, settingsRepositoryProvider, linkRepositoryProvider, liveTvRepositoryProvider);
    // DownloadViewModel takes only the TV show and movie repositories, without the user and
    // settings repositories most other view models receive.
    this.downloadViewModelProvider = DownloadViewModel_Factory.create(tvShowRepositoryProvider, movieRepositoryProvider);
    this.favoriteMovieViewModelProvider = FavoriteMovieViewModel_Factory.create(userRepositoryProvider, settingsRepositoryProvider, favoriteRepositoryProvider, movieRepositoryProvider, historyRepositoryProvider);
    this.favoriteTvShowViewModelProvider = FavoriteTvShowViewModel_Factory.create(userRepositoryProvider, settingsRepositoryProvider, favoriteRepositoryProvider, tvShowRepositoryProvider, historyRepositoryProvider);
    // Unlike the other view models, this one receives the context provider directly.
    this.vlcPlayerViewModelProvider = VlcPlayerViewModel_Factory.create(userRepositoryProvider, settingsRepositoryProvider, getContextProvider);
    this.startupNotificationManagerProvider = DoubleCheck.provider(StartupNotificationManager_Factory.create(getContextProvider));
    // Fetch source for the download manager comes from AppModule and is used nowhere else in this
    // graph.
    this.getFetchProvider = AppModule_GetFetchFactory.create(builder.appModule);
    this.startupDownloadManagerProvider = DoubleCheck.provider(StartupDownloadManager_Factory.create(getFetchProvider));
  }

  @Override
  public void inject(Application startupShowApp) {
  }

  /**
   * Fills the two members declared on AbsActivity: the shared event listener and a new view model
   * factory.
   */
  @Override
  public void inject(AbsActivity absActivity) {
    // Returns nothing to the caller; fields are set on the passed activity in place.
    injectAbsActivity(absActivity);
  }

  /**
   * SplashActivity is filled through AbsActivity's injector only, so it receives exactly the base
   * activity's two members.
   */
  @Override
  public void inject(SplashActivity splashActivity) {
    injectSplashActivity(splashActivity);
  }

  @Override
  public void inject(LoginActivity loginActivity) {
    injectLoginActivity(loginActivity);
  }

  /**
   * Fragments receive only a view model factory and no event listener.
   */
  @Override
  public void inject(AbsFragment absFragment) {
    injectAbsFragment(absFragment);
  }

  /**
   * The parameter is typed as the base player fragment, so any subclass passed here gets only the
   * AbsFragment member.
   */
  @Override
  public void inject(AbsVideoPlayerFragment exoVideoPlayerFragment) {
    injectAbsVideoPlayerFragment(exoVideoPlayerFragment);
  }

  @Override
  public void inject(CastVideoPlayerFragment castVideoPlayerFragment) {
    injectCastVideoPlayerFragment(castVideoPlayerFragment);
  }

  @Override
  public void inject(HomeFragment homeFragment) {
    injectHomeFragment(homeFragment);
  }

  /**
   * Download service injection fills the base service member first, then its own five fields.
   */
  @Override
  public void inject(StartupDownloadService startupDownloadService) {
    injectStartupDownloadService(startupDownloadService);
  }

  @Override
  public void inject(FavoriteService favoriteService) {
    injectFavoriteService(favoriteService);
  }

  @Override
  public void inject(HistoryService historyService) {
    injectHistoryService(historyService);
  }

  /**
   * Each call resolves the scoped event listener (the same object every time) and builds a fresh
   * AppViewModelFactory.
   */
  private AbsActivity injectAbsActivity(AbsActivity instance) {
    AbsActivity_MembersInjector.injectEventListener(instance, provideEventListenerProvider.get());
    AbsActivity_MembersInjector.injectAppViewModelFactory(instance, getAppViewModelFactory());
    return instance;
  }

  private SplashActivity injectSplashActivity(SplashActivity instance) {
    AbsActivity_MembersInjector.injectEventListener(instance, provideEventListenerProvider.get());
    AbsActivity_MembersInjector.injectAppViewModelFactory(instance, getAppViewModelFactory());
    return instance;
  }

  private LoginActivity injectLoginActivity(LoginActivity instance) {
    AbsActivity_MembersInjector.injectEventListener(instance, provideEventListenerProvider.get());
    AbsActivity_MembersInjector.injectAppViewModelFactory(instance, getAppViewModelFactory());
    return instance;
  }

  /**
   * AbsFragment subclasses get only the factory, so everything else they need must come through
   * view models from it.
   */
  private AbsFragment injectAbsFragment(AbsFragment instance) {
    AbsFragment_MembersInjector.injectAppViewModelFactory(instance, getAppViewModelFactory());
    return instance;
  }

  private AbsVideoPlayerFragment injectAbsVideoPlayerFragment(AbsVideoPlayerFragment instance) {
    AbsFragment_MembersInjector.injectAppViewModelFactory(instance, getAppViewModelFactory());
    return instance;
  }

  private CastVideoPlayerFragment injectCastVideoPlayerFragment(CastVideoPlayerFragment instance) {
    AbsFragment_MembersInjector.injectAppViewModelFactory(instance, getAppViewModelFactory());
    return instance;
  }

  private HomeFragment injectHomeFragment(HomeFragment instance) {
    AbsFragment_MembersInjector.injectAppViewModelFactory(instance, getAppViewModelFactory());
    return instance;
  }

  private StartupDownloadService injectStartupDownloadService(StartupDownloadService instance) {
    // Called first for all three services: the notification manager lives on AbsLifecycleService,
    // the shared base.
    AbsLifecycleService_MembersInjector.injectStartupNotificationManager(instance, startupNotificationManagerProvider.get());
    StartupDownloadService_MembersInjector.injectUserRepository(instance, userRepositoryProvider.get());
    StartupDownloadService_MembersInjector.injectSettingsRepository(instance, settingsRepositoryProvider.get());
    StartupDownloadService_MembersInjector.injectMovieRepository(instance, movieRepositoryProvider.get());
    StartupDownloadService_MembersInjector.injectTvShowRepository(instance, tvShowRepositoryProvider.get());
    // This get() also triggers the first use of whatever AppModule's fetch method supplies, if the
    // manager has not been built yet.
    StartupDownloadService_MembersInjector.injectStartupDownloadManager(instance, startupDownloadManagerProvider.get());
    return instance;
  }

  /**
   * Favorite service receives the shared favorite and user repositories, the same objects the
   * favorite view models use.
   */
  private FavoriteService injectFavoriteService(FavoriteService instance) {
    AbsLifecycleService_MembersInjector.injectStartupNotificationManager(instance, startupNotificationManagerProvider.get());
    AbsFavoriteService_MembersInjector.injectFavoriteRepository(instance, favoriteRepositoryProvider.get());
    AbsFavoriteService_MembersInjector.injectUserRepository(instance, userRepositoryProvider.get());
    return instance;
  }

  /**
   * History service receives the shared history repository, so history written here is the history
   * that view models read.
   */
  private HistoryService injectHistoryService(HistoryService instance) {
    AbsLifecycleService_MembersInjector.injectStartupNotificationManager(instance, startupNotificationManagerProvider.get());
    AbsHistoryService_MembersInjector.injectHistoryRepository(instance, historyRepositoryProvider.get());
    AbsHistoryService_MembersInjector.injectUserRepository(instance, userRepositoryProvider.get());
    return instance;
  }

  /**
   * Collects module instances before construction. Setters reject null at once, and build()
   * supplies defaults only for the two modules that can be created with no arguments.
   */
  public static final class Builder {
    /**
     * Required: build() fails if this is still null.
     */
    private AppModule appModule;

    private DataBaseModule dataBaseModule;

    /**
     * Required like appModule: every web-branch provider in initialize is created from this
     * module.
     */
    private WebServiceModule webServiceModule;

    private MediaPlayerModule mediaPlayerModule;

    private Builder() {
    }

    /**
     * Checks the required modules, fills in defaults, then constructs the component.
     */
    public AppComponent build() {
      // Throws if webServiceModule was never set, before any provider is created.
      Preconditions.checkBuilderRequirement(webServiceModule, WebServiceModule.class);
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      // DataBaseModule and MediaPlayerModule are optional. When absent they are created with their
      // no-argument constructors, so callers set them only to substitute their own instances.
      if (dataBaseModule == null) {
        this.dataBaseModule = new DataBaseModule();
      }
      if (mediaPlayerModule == null) {
        this.mediaPlayerModule = new MediaPlayerModule();
      }
      // The builder itself is passed in, so setters called after build() have no effect on this
      // component.
      return new DaggerAppComponent(this);
    }

    /**
     * Rejects null immediately rather than waiting for build(). Calling it twice keeps the last
     * module.
     */
    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    @Deprecated
    public Builder coreModule(CoreModule coreModule) {
      Preconditions.checkNotNull(coreModule);
      return this;
    }

    /**
     * Overrides the default DataBaseModule that build() would otherwise create. It rejects null.
     */
    public Builder dataBaseModule(DataBaseModule dataBaseModule) {
      this.dataBaseModule = Preconditions.checkNotNull(dataBaseModule);
      return this;
    }

    public Builder webServiceModule(WebServiceModule webServiceModule) {
      this.webServiceModule = Preconditions.checkNotNull(webServiceModule);
      return this;
    }

    public Builder mediaPlayerModule(MediaPlayerModule mediaPlayerModule) {
      this.mediaPlayerModule = Preconditions.checkNotNull(mediaPlayerModule);
      return this;
    }
  }
}
