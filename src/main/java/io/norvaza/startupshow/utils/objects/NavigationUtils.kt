/*
 * Turns each app destination into a startActivity call on the given Context. Splash, login and
 * link screens open their own activities. Movie, TV show, live TV and cast playback open
 * VideoPlayerActivity. Every other screen opens MainActivity with an anonymous
 * MainActivity.FragmentBuilder: its build() creates the fragment, and getTransactionType() names
 * the FragmentTransactionUtils.TransactionType to use. Any movie or show passed in is captured by
 * that builder object.
 */
package io.norvaza.startupshow.utils.objects

import android.content.Context
import io.norvaza.data.entity.LiveTv
import io.norvaza.data.entity.Movie
import io.norvaza.data.entity.TvShow
import io.norvaza.startupshow.ui.activity.LinkActivity
import io.norvaza.startupshow.ui.activity.LoginActivity
import io.norvaza.startupshow.ui.activity.MainActivity
import io.norvaza.startupshow.ui.activity.SplashActivity
import io.norvaza.startupshow.ui.activity.VideoPlayerActivity
import io.norvaza.startupshow.ui.fragment.DownloadFragment
import io.norvaza.startupshow.ui.fragment.DownloadTvShowFragment
import io.norvaza.startupshow.ui.fragment.MovieDetailsFragment
import io.norvaza.startupshow.ui.fragment.SettingsFragment
import io.norvaza.startupshow.ui.fragment.TvShowDetailsFragment
import io.norvaza.startupshow.ui.fragment.home.HomeFragment
import io.norvaza.startupshow.ui.fragment.search.SearchFragment
import io.norvaza.startupshow.utils.objects.FragmentTransactionUtils.TransactionType

object NavigationUtils {

    fun gotoSplash(context: Context) {
        context.startActivity(SplashActivity.createIntent(context))
    }

    /**
     * m3uLink and shouldLogin default to null and false, and are handed unchanged to
     * LoginActivity.createIntent.
     */
    fun gotoLogin(context: Context, m3uLink: String? = null, shouldLogin: Boolean = false) {
        context.startActivity(LoginActivity.createIntent(context, m3uLink, shouldLogin))
    }

    fun gotoLinkActivity(context: Context) {
        context.startActivity(LinkActivity.createIntent(context))
    }

    /**
     * Top-level screens (home, download, search, settings) all use BOTTOM_IF_NEW. The detail
     * screens further down use ADD_TO_STACK instead.
     */
    fun gotoHome(context: Context) {
        context.startActivity(MainActivity.createIntent(context, object : MainActivity.FragmentBuilder {
            override fun build() = HomeFragment.create()
            override fun getTransactionType() = TransactionType.BOTTOM_IF_NEW
        }))
    }

    fun gotoDownload(context: Context) {
        context.startActivity(MainActivity.createIntent(context, object : MainActivity.FragmentBuilder {
            override fun build() = DownloadFragment.create()
            override fun getTransactionType() = TransactionType.BOTTOM_IF_NEW
        }))
    }

    /**
     * The movie is captured in the builder's closure, so MovieDetailsFragment.create(movie) runs
     * only when build() is called, not when this method runs.
     */
    fun gotoMovie(context: Context, movie: Movie) {
        context.startActivity(MainActivity.createIntent(context, object : MainActivity.FragmentBuilder {
            override fun build() = MovieDetailsFragment.create(movie)
            override fun getTransactionType() = TransactionType.ADD_TO_STACK
        }))
    }

    fun gotoTvShow(context: Context, tvShow: TvShow) {
        context.startActivity(MainActivity.createIntent(context, object : MainActivity.FragmentBuilder {
            override fun build() = TvShowDetailsFragment.create(tvShow)
            override fun getTransactionType() = TransactionType.ADD_TO_STACK
        }))
    }

    /**
     * Same shape as gotoTvShow, but build() creates DownloadTvShowFragment for the same TvShow
     * argument.
     */
    fun gotoDownloadedTvShow(context: Context, tvShow: TvShow) {
        context.startActivity(MainActivity.createIntent(context, object : MainActivity.FragmentBuilder {
            override fun build() = DownloadTvShowFragment.create(tvShow)
            override fun getTransactionType() = TransactionType.ADD_TO_STACK
        }))
    }

    fun gotoMoviePlayer(context: Context, movie: Movie) {
        context.startActivity(VideoPlayerActivity.createIntent(context, movie))
    }

    /**
     * seasonIndex and episodeIndex are forwarded exactly as given, with no range check in this
     * method.
     */
    fun gotoTvShowPlayer(context: Context, tvShow: TvShow, seasonIndex: Int, episodeIndex: Int) {
        context.startActivity(VideoPlayerActivity.createIntent(context, tvShow, seasonIndex, episodeIndex))
    }

    /**
     * update defaults to true and is forwarded unchanged with the LiveTv item.
     */
    fun gotoLiveTvPlayer(context: Context, liveTv: LiveTv, update: Boolean = true) {
        context.startActivity(VideoPlayerActivity.createIntent(context, liveTv, update))
    }

    /**
     * Unlike the other player routes, this one passes no media item, only the context.
     */
    fun gotoCastPlayer(context: Context) {
        context.startActivity(VideoPlayerActivity.createCastIntent(context))
    }

    fun gotoSearch(context: Context) {
        context.startActivity(MainActivity.createIntent(context, object : MainActivity.FragmentBuilder {
            override fun build() = SearchFragment.create()
            override fun getTransactionType() = TransactionType.BOTTOM_IF_NEW
        }))
    }

    fun gotoSettings(context: Context) {
        context.startActivity(MainActivity.createIntent(context, object : MainActivity.FragmentBuilder {
            override fun build() = SettingsFragment.create()
            override fun getTransactionType() = TransactionType.BOTTOM_IF_NEW
        }))
    }
}
