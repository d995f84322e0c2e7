/*
 * Builds the ExoPlayer object graph for Dagger. Network reads start at the HTTP data source
 * factory, which sends the user agent and reports transfers to the shared bandwidth meter. The
 * default data source factory wraps that factory, and the progressive, HLS and cache sources read
 * through it. The renderers factory, track selector and load control feed one shared player, and
 * the media session objects sit beside it. Most providers are singletons; the renderers factory,
 * load control and single-sample factory are built anew for each injection.
 */
package io.norvaza.core.di.module

import android.content.Context
import android.support.v4.media.session.MediaSessionCompat

import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.LoadControl
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.SingleSampleMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.ExoTrackSelection
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.upstream.FileDataSource
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.exoplayer2.upstream.cache.CacheDataSink
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import com.google.android.exoplayer2.util.Util

import dagger.Module
import dagger.Provides

import io.norvaza.core.R

import java.io.File
import java.net.CookieManager
import java.net.CookiePolicy

import javax.inject.Singleton

@Module
class MediaPlayerModule {

    /**
     * Bound as a plain unqualified String, so any other unqualified String binding in the same
     * component would make Dagger fail with a duplicate binding. Util.getUserAgent combines the
     * app name resource with the Android and ExoPlayer versions.
     */
    @Provides
    @Singleton
    fun provideUserAgent(context: Context): String =
        Util.getUserAgent(context, context.getString(R.string.app_name))

    /**
     * One meter is shared by the HTTP factory and the default data source factory, so transfers
     * through both feed the same bandwidth estimate.
     */
    @Provides
    @Singleton
    fun provideDefaultBandwidthMeter(context: Context): DefaultBandwidthMeter =
        DefaultBandwidthMeter.Builder(context).build()


    @Provides
    @Singleton
    fun provideHttpDataSourceFactory(
        userAgent: String,
        bandwidthMeter: DefaultBandwidthMeter
    ): HttpDataSource.Factory =
        DefaultHttpDataSourceFactory(userAgent, bandwidthMeter)

    @Provides
    @Singleton
    fun provideTrackSelectionFactory(): ExoTrackSelection.Factory =
        AdaptiveTrackSelection.Factory()

    @Provides
    @Singleton
    fun provideDefaultTrackSelector(
        context: Context,
        factory: ExoTrackSelection.Factory
    ): DefaultTrackSelector =
        DefaultTrackSelector(context, factory)

    /**
     * With the PREFER mode, extension renderers found on the classpath are tried before the
     * platform decoders for the same track type.
     */
    @Provides
    fun provideDefaultRenderersFactory(context: Context): DefaultRenderersFactory {
        return DefaultRenderersFactory(context).apply { setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER) }
    }

    @Provides
    fun provideLoadControl(): LoadControl = DefaultLoadControl()

    /**
     * Reads directly through the HTTP factory rather than the default data source factory, so the
     * samples it loads must have http or https URIs.
     */
    @Provides
    fun provideSingleSampleMediaSourceFactory(factory: HttpDataSource.Factory): SingleSampleMediaSource.Factory =
        SingleSampleMediaSource.Factory(factory)

    /**
     * The whole app shares this single player instance. A released player cannot be reused, so
     * calling release on it leaves every later injection holding a dead player.
     */
    @Provides
    @Singleton
    fun provideVideoExoPlayer(
        context: Context,
        renderersFactory: DefaultRenderersFactory,
        trackSelector: DefaultTrackSelector,
        loadControl: LoadControl
    ): SimpleExoPlayer = SimpleExoPlayer.Builder(context, renderersFactory)
        .setTrackSelector(trackSelector)
        .setLoadControl(loadControl)
        .build()


    /**
     * Routes each URI by its scheme: local schemes such as file, asset and content are read on the
     * device, and http or https go to the injected HTTP factory.
     */
    @Provides
    @Singleton
    fun provideDefaultDataSourceFactory(
        context: Context,
        bandwidthMeter: DefaultBandwidthMeter,
        factory: HttpDataSource.Factory
    ): DefaultDataSourceFactory =
        DefaultDataSourceFactory(context, bandwidthMeter, factory)

    /**
     * The resource value is the maximum cache size in bytes. getInteger returns an Int, so the
     * limit tops out at 2147483647 bytes, about 2 GB, before toLong widens it.
     */
    @Provides
    @Singleton
    fun provideLeastRecentlyUsedCacheEvictor(context: Context): LeastRecentlyUsedCacheEvictor =
        LeastRecentlyUsedCacheEvictor(context.resources.getInteger(R.integer.least_recently_used_cache_size).toLong())


    /**
     * Both the progressive and HLS factories read through the default data source factory and not
     * through the cache data source below, so the media they load does not go through the cache.
     */
    @Provides
    @Singleton
    fun provideProgressiveMediaSourceFactory(factory: DefaultDataSourceFactory): ProgressiveMediaSource.Factory =
        ProgressiveMediaSource.Factory(factory)


    @Provides
    @Singleton
    fun provideHlsMediaSourceFactory(factory: DefaultDataSourceFactory): HlsMediaSource.Factory {
        return HlsMediaSource.Factory(factory)
    }

    /**
     * ExoPlayer allows only one SimpleCache per folder and throws if a second one opens the same
     * directory, so this provider must stay a singleton.
     */
    @Provides
    @Singleton
    fun provideSimpleCache(
        context: Context,
        evictor: LeastRecentlyUsedCacheEvictor
    ): SimpleCache = SimpleCache(
        File(context.cacheDir, context.getString(R.string.exo_player_cache_file)),
        evictor
    )

    /**
     * Cache hits are read from files with FileDataSource, and misses come from upstream while the
     * sink writes them to the cache. FLAG_BLOCK_ON_CACHE waits when another reader holds a lock on
     * the same cached span. FLAG_IGNORE_CACHE_ON_ERROR bypasses the cache after a cache read
     * error. This provides a single DataSource object, which can have only one open read at a
     * time.
     */
    @Provides
    @Singleton
    fun provideCacheDataSource(
        simpleCache: SimpleCache,
        factory: DefaultDataSourceFactory,
        cacheDataSink: CacheDataSink
    ): CacheDataSource =
        CacheDataSource(
            simpleCache,
            factory.createDataSource(),
            FileDataSource(),
            cacheDataSink,
            CacheDataSource.FLAG_BLOCK_ON_CACHE or CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR,
            null
        )

    /**
     * Cached data is split into files no larger than this resource value in bytes, which is also
     * capped at the Int range.
     */
    @Provides
    @Singleton
    fun provideCacheDataSink(simpleCache: SimpleCache, context: Context): CacheDataSink =
        CacheDataSink(simpleCache, context.resources.getInteger(R.integer.max_cache_file_size).toLong())

    /**
     * Accepts cookies only from the server that sent them. Providing it here does not make it the
     * process-wide handler; that takes CookieHandler.setDefault.
     */
    @Provides
    @Singleton
    fun provideCookieManager(): CookieManager =
        CookieManager().apply { setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER) }

    @Provides
    @Singleton
    fun provideMediaSessionCompat(context: Context): MediaSessionCompat =
        MediaSessionCompat(context, context.getString(R.string.package_name))

    /**
     * The connector forwards session commands only after a player is attached with setPlayer; none
     * is attached here.
     */
    @Provides
    @Singleton
    fun provideMediaSessionConnector(mediaSessionCompat: MediaSessionCompat): MediaSessionConnector =
        MediaSessionConnector(mediaSessionCompat)

}
