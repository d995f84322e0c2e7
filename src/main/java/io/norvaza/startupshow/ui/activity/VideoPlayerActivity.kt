/*
 * Picks and hosts one player fragment based on the extras of the launching intent. The companion's
 * createIntent overloads build intents with SINGLE_TOP and CLEAR_TOP, so a new request to a
 * running instance arrives in onNewIntent instead of starting a second copy. Both onCreate and
 * onNewIntent route the intent through handleIntent. handleIntent checks the cast flag first, then
 * the runtime type of DATA_EXTRA. Each content branch picks an EXO or VLC fragment from
 * settingsViewModel and swaps it into the container, so settingsViewModel must be set before any
 * intent is handled.
 */
package io.norvaza.startupshow.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import io.norvaza.core.viewmodel.SettingsViewModel
import io.norvaza.data.entity.LiveTv
import io.norvaza.data.entity.Movie
import io.norvaza.data.entity.TvShow
import io.norvaza.data.enumes.PlayerType
import io.norvaza.startupshow.R
import io.norvaza.startupshow.ui.activity.base.AbsActivity
import io.norvaza.startupshow.ui.fragment.base.AbsFragment
import io.norvaza.startupshow.ui.fragment.player.CastVideoPlayerFragment
import io.norvaza.startupshow.ui.fragment.player.exo.LiveTvVideoPlayerFragment
import io.norvaza.startupshow.ui.fragment.player.exo.MovieVideoPlayerFragment
import io.norvaza.startupshow.ui.fragment.player.exo.TvShowVideoPlayerFragment
import io.norvaza.startupshow.ui.fragment.player.vlc.LiveTvVlcPlayerFragment
import io.norvaza.startupshow.ui.fragment.player.vlc.MovieVlcPlayerFragment
import io.norvaza.startupshow.ui.fragment.player.vlc.TvShowVlcPlayerFragment
import io.norvaza.startupshow.utils.objects.DeviceUtils

/**
 * Passes isShowLoadingEnabled = false, so loading events from AbsActivity only ever hide the
 * dialog and never show it over the player.
 */
class VideoPlayerActivity : AbsActivity(isShowLoadingEnabled = false) {

    /**
     * Supplies vodPlayerType and liveTvPlayerType; it is lateinit, so reading it before
     * setupViewModel throws UninitializedPropertyAccessException.
     */
    private lateinit var settingsViewModel: SettingsViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_player)

        // Must run before handleIntent, because onMovie, onTvShow and onLiveTv all read
        // settingsViewModel.
        setupViewModel()
        setupFullscreenMode()
        intent?.let { handleIntent(it) }
    }

    fun setupViewModel() {
        // appViewModelFactory is injected in AbsActivity.onCreate, so this works only after
        // super.onCreate has run.
        settingsViewModel = ViewModelProviders.of(this, appViewModelFactory)
            .get(SettingsViewModel::class.java)
    }

    fun setupFullscreenMode() {
        runOnUiThread {
            // Sticky immersive mode with stable layout behind the hidden system bars
            window?.decorView?.systemUiVisibility = (
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // onTvShow reads the season and episode indices from the activity's intent property, not
        // from the parameter; without setIntent it would use the old intent's indices.
        setIntent(intent)
        intent?.let { handleIntent(it) }
    }

    private fun handleIntent(intent: Intent) {
        // The cast flag wins over DATA_EXTRA; an absent extra, or one of any other type, matches
        // no branch, and the current fragment stays.
        if (intent.getBooleanExtra(CAST_EXTRA, false)) {
            onCast()
        } else {
            when (val extra = intent.getSerializableExtra(DATA_EXTRA)) {
                is Movie -> onMovie(extra)
                is TvShow -> onTvShow(extra)
                is LiveTv -> onLiveTv(extra, intent.getSerializableExtra(UPDATE_EXTRA) as Boolean)
            }
        }
    }

    override fun onStop() {
        super.onStop()

        // Stopping the activity ends playback and removes it, unless DeviceUtils.isSamsung()
        // returns true, in which case it stays and can resume.
        if (!DeviceUtils.isSamsung()) {
            finish()
        }
    }

    private fun onMovie(movie: Movie) {
        // Used as an expression with no else, so the compiler requires a branch for every
        // PlayerType value.
        val fragment: AbsFragment = when (settingsViewModel.vodPlayerType) {
            PlayerType.EXO -> MovieVideoPlayerFragment.create(movie)
            PlayerType.VLC -> MovieVlcPlayerFragment.create(movie)
        }

        setupFragment(fragment)
    }

    private fun onTvShow(tvShow: TvShow) {
        // Both indices default to -1 when the extras are absent and are passed to the fragment
        // unchanged.
        val initSeasonIndex = intent.getIntExtra(SEASON_INDEX_EXTRA, -1)
        val initEpisodeIndex = intent.getIntExtra(EPISODE_INDEX_EXTRA, -1)

        val fragment: AbsFragment = when (settingsViewModel.vodPlayerType) {
            PlayerType.EXO -> TvShowVideoPlayerFragment.create(tvShow, initSeasonIndex, initEpisodeIndex)
            PlayerType.VLC -> TvShowVlcPlayerFragment.create(tvShow, initSeasonIndex, initEpisodeIndex)
        }

        setupFragment(fragment)
    }

    private fun onLiveTv(liveTv: LiveTv, update: Boolean) {
        // Live TV reads its own setting, so it can use a different player than movies and shows.
        val fragment: AbsFragment = when (settingsViewModel.liveTvPlayerType) {
            PlayerType.EXO -> LiveTvVideoPlayerFragment.create(liveTv, update)
            PlayerType.VLC -> LiveTvVlcPlayerFragment.create(liveTv, update)
        }

        setupFragment(fragment)
    }

    private fun onCast() {
        setupFragment(CastVideoPlayerFragment())
    }

    private fun setupFragment(fragment: Fragment) {
        // replace removes whatever fragment is already in fragment_container, so a new intent
        // swaps players rather than stacking them; commit is applied asynchronously.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, fragment)
            .commit()
    }

    companion object {

        private const val CAST_EXTRA = "CAST_EXTRA"
        private const val DATA_EXTRA = "DATA_EXTRA"
        private const val EPISODE_INDEX_EXTRA = "EPISODE_INDEX_EXTRA"
        private const val SEASON_INDEX_EXTRA = "SEASON_INDEX_EXTRA"
        private const val UPDATE_EXTRA = "UPDATE_EXTRA"

        /**
         * If an instance is already in the task, CLEAR_TOP finishes the activities above it and
         * SINGLE_TOP delivers the intent to onNewIntent.
         */
        private fun createIntent(context: Context): Intent {
            return Intent(context, VideoPlayerActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
        }

        fun createIntent(context: Context, movie: Movie): Intent {
            return createIntent(context).apply {
                putExtra(DATA_EXTRA, movie)
            }
        }

        fun createIntent(context: Context, tvShow: TvShow, seasonIndex: Int, episodeIndex: Int): Intent {
            return createIntent(context).apply {
                putExtra(DATA_EXTRA, tvShow)
                putExtra(SEASON_INDEX_EXTRA, seasonIndex)
                putExtra(EPISODE_INDEX_EXTRA, episodeIndex)
            }
        }

        /**
         * update is stored as a Boolean extra and read back in handleIntent only for the LiveTv
         * branch.
         */
        fun createIntent(context: Context, liveTv: LiveTv, update: Boolean): Intent {
            return createIntent(context).apply {
                putExtra(DATA_EXTRA, liveTv)
                putExtra(UPDATE_EXTRA, update)
            }
        }

        /**
         * Carries no DATA_EXTRA; handleIntent checks CAST_EXTRA before anything else.
         */
        fun createCastIntent(context: Context): Intent {
            return createIntent(context).apply {
                putExtra(CAST_EXTRA, true)
            }
        }
    }
}
