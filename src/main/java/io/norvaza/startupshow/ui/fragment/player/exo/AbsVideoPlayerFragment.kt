/*
 * Provides a base fragment for video playback. It inflates the player layout and connects the
 * PlayerViewModel's LiveData to the controller: subtitle availability, error dialogs and
 * playback-state events. It binds the play, rewind and forward controls to either the local player
 * or the cast manager. A session listener swaps between the two, carrying the playback position
 * across. Subclasses supply the cast media item, the logic that shows and hides the controls, and
 * the optional pause and end hooks.
 */
package io.norvaza.startupshow.ui.fragment.player.exo

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ext.cast.SessionAvailabilityListener
import com.google.android.exoplayer2.ui.CaptionStyleCompat
import com.google.android.exoplayer2.ui.DefaultTimeBar
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.gms.cast.MediaQueueItem
import androidx.mediarouter.app.MediaRouteButton
import com.google.android.gms.cast.framework.CastButtonFactory
import io.norvaza.core.di.viewmodel.AppViewModelFactory
import io.norvaza.core.player.IExoPlayerController
import io.norvaza.core.utils.ColorTransparencyUtils
import io.norvaza.core.utils.enableTranslucency
import io.norvaza.core.utils.isTrue
import io.norvaza.core.utils.setOnLongPressLoop
import io.norvaza.core.utils.TimeUtils
import io.norvaza.core.viewmodel.PlayerViewModel
import io.norvaza.data.enumes.PlayerErrorType
import io.norvaza.startupshow.R
import io.norvaza.startupshow.di.injector.AppInjector
import io.norvaza.startupshow.ui.activity.VideoPlayerActivity
import io.norvaza.startupshow.ui.activity.base.AbsActivity
import io.norvaza.startupshow.ui.fragment.base.AbsFragment
import io.norvaza.startupshow.utils.manager.CastPlayerManager
import io.norvaza.startupshow.utils.objects.BrandingUtils
import io.norvaza.startupshow.utils.objects.DialogUtils

/**
 * Concrete subclasses must implement getCastData and togglePlayerControl, and may replace the
 * onPause and onEnded hooks.
 */
abstract class AbsVideoPlayerFragment: AbsFragment() {
    companion object {
        /**
         * This is the delay passed to setOnLongPressLoop for both the rewind and forward images.
         */
        protected const val LONG_PRESS_LOOP_DELAY = 200L
    }

    /**
     * Becomes true on the first STATE_READY and is never reset in this class. After that,
     * buffering no longer hides the controls and only the loader is toggled.
     */
    private var isControlProcessed = false

    /**
     * Assigned in initViewModels. Reading it earlier, for example from onPause or
     * initPlayerControl, throws UninitializedPropertyAccessException.
     */
    protected lateinit var playerViewModel: PlayerViewModel

    // The views of fragment_video_player and its controller, named as their ids.
    private val video_view get() = requireView().findViewById<PlayerView>(R.id.video_view)
    /**
     * Each getter runs findViewById again on every access and uses requireView, so it throws while
     * the fragment has no view.
     */
    private val play_img get() = requireView().findViewById<ImageView>(R.id.play_img)
    private val rewind_image get() = requireView().findViewById<ImageView>(R.id.rewind_image)
    private val forward_image get() = requireView().findViewById<ImageView>(R.id.forward_image)
    private val skip_back_text get() = requireView().findViewById<TextView>(R.id.skip_back_text)
    private val skip_next_text get() = requireView().findViewById<TextView>(R.id.skip_next_text)
    private val subtitles_icon_text get() = requireView().findViewById<View>(R.id.subtitles_icon_text)
    private val loader get() = requireView().findViewById<ProgressBar>(R.id.loader)

    /**
     * Setting this writes to both skip labels, so it must only be set once the view exists. Until
     * it is set, rewind and forward move by zero.
     */
    protected var seekDistance: Long = 0L
        set(value) {
            field = value
            skip_back_text.text = TimeUtils.millsToSecond(value).toString()
            skip_next_text.text = TimeUtils.millsToSecond(value).toString()
        }

    /**
     * The lazy value is fixed at first access. If context is null at that moment, the manager
     * stays null for the fragment's lifetime and all cast handling is skipped.
     */
    protected val castPlayerManager: CastPlayerManager? by lazy {
        context?.let {
            CastPlayerManager.getInstance(it)
        }
    }

    /**
     * These hooks default to no-ops. onPause runs after the view model has paused, and onEnded
     * runs when the player reports STATE_ENDED.
     */
    protected var onPause: () -> Unit = {}
    protected var onEnded: () -> Unit = {}

    /**
     *
     * Lifecycle
     *
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_video_player, container, false)
    }

    override fun initViewModels(appViewModelFactory: AppViewModelFactory) {
        // Injects this fragment's dependencies before the view model is fetched from the factory.
        AppInjector.appComponent.inject(this)

        // The view model is scoped to this fragment. The observers use the fragment itself, not
        // its view lifecycle, as the lifecycle owner.
        playerViewModel = ViewModelProviders.of(this, appViewModelFactory).get(PlayerViewModel::class.java).apply {
            subtitlesData.observe(this@AbsVideoPlayerFragment, Observer { subtitles ->
                if (subtitles.isNullOrEmpty().not()) {
                    subtitles_icon_text.visibility = View.VISIBLE
                }
            })

            playerErrorData.observe(this@AbsVideoPlayerFragment, Observer { playerErrorType ->
                val buttonClick: () -> Unit = when (playerErrorType) {
                    PlayerErrorType.PLAYER_ERROR -> { { playerViewModel.replay() } }
                    PlayerErrorType.AVI_ERROR -> { { activity?.finish() } }
                }

                // context!! throws if an error arrives while the fragment is detached.
                DialogUtils.Error.showErrorDialog(context!!, playerErrorType, buttonClick)
            })

            eventData.observe(this@AbsVideoPlayerFragment, Observer { playerState ->
                onNewPlayerEvent(playerState)
            })
        }
    }

    override fun initViews() {
        video_view.showController()

        video_view.findViewById<ImageView>(R.id.back_button).setOnClickListener {
            activity?.onBackPressed()
        }

        // The initial controller depends on whether a cast is active when the views are built. The
        // session listener rebinds it later.
        initPlayerControl(castPlayerManager?.isCasting().isTrue())

        CastButtonFactory.setUpMediaRouteButton(video_view.context, video_view.findViewById<MediaRouteButton>(R.id.cast_button))

        initCastPlayer()

        // When a branding color exists, it tints both the played part of the time bar and the
        // scrubber.
        BrandingUtils.getColor()?.apply {
            video_view.findViewById<DefaultTimeBar>(R.id.exo_progress).setPlayedColor(this)
            video_view.findViewById<DefaultTimeBar>(R.id.exo_progress).setScrubberColor(this)
        }

        setupFullscreenMode()
    }

    override fun onPause() {
        super.onPause()

        playerViewModel.pause()
        onPause.invoke()
    }

    override fun onResume() {
        super.onResume()

        // The is check also covers a null activity, and only AbsActivity has its loading indicator
        // turned off.
        activity.let {
            if (it is AbsActivity) {
                it.isShowLoadingEnabled = false
            }
        }
    }

    /**
     *
     * Callbacks
     *
     */
    private fun onNewPlayerEvent(playerState: PlayerViewModel.PlayerState) {
        // The icon is refreshed on every event, so it also follows play and pause changes that
        // come from outside these buttons.
        play_img.toggleIcon(playerState.playWhenReady)

        // Any other state, such as idle, changes nothing here.
        when (playerState.playbackState) {
            Player.STATE_BUFFERING -> {
                // Before the first ready state, buffering hides the controls. For example,
                // buffering hides them, ready shows them and sets the flag, and a later buffering
                // only shows the loader.
                when {
                    !isControlProcessed -> togglePlayerControl(false)
                }
                toggleLoader(true)
            }
            Player.STATE_READY -> {
                when {
                    !isControlProcessed -> {
                        togglePlayerControl(true)
                        isControlProcessed = true
                    }
                }
                toggleLoader(false)
            }
            Player.STATE_ENDED -> onEnded()
        }
    }

    private fun initCastPlayer(){
        castPlayerManager?.apply {
            setSessionListener(object : SessionAvailabilityListener {
                override fun onCastSessionAvailable() {
                    // Sessions can change after the fragment is removed, and the code below needs
                    // the fragment's view model and views.
                    if (isAdded.not()) return

                    // The cast queue starts from the local player's current position, and then
                    // local playback pauses so that only one device plays.
                    prepare(
                        getCastData(),
                        playerViewModel.player.currentPosition
                    )
                    playerViewModel.pause()

                    // initPlayerControl reads views through requireView, so it is skipped when no
                    // view exists.
                    if (view != null) {
                        initPlayerControl(true)
                    }
                }

                override fun onCastSessionUnavailable() {
                    // As above, nothing is done once the fragment is detached.
                    if (isAdded.not()) return

                    // Continue local playback from the position reached on the cast device
                    playerViewModel.seekTo(player.currentPosition)
                    playerViewModel.resume()

                    if (view != null) {
                        initPlayerControl(false)
                    }
                }
            })
        }
    }

    /**
     * This supplies the item that is queued on the cast device when a session becomes available.
     */
    abstract fun getCastData(): MediaQueueItem

    /**
     *
     * Usage
     *
     */
    internal fun initPlayerControl(isCasting: Boolean){
        video_view.apply {
            // The subtitle text size comes from the view model and is applied in sp units.
            subtitleView?.setFixedTextSize(TypedValue.COMPLEX_UNIT_SP, playerViewModel.subtitlesSize.toFloat())

            // The percentage is turned into a fraction; for example, an opacity of 50 gives 0.5
            // for the black subtitle background.
            val backgroundColor = ColorTransparencyUtils
                    .setOpacity(
                            Color.BLACK,
                            playerViewModel.subtitleBgOpacity.toFloat() / 100f
                    )
            subtitleView?.setStyle(CaptionStyleCompat(
                    Color.WHITE,
                    backgroundColor,
                    Color.TRANSPARENT,
                    CaptionStyleCompat.EDGE_TYPE_NONE,
                    Color.WHITE,
                    null))

            // While casting, touches don't hide the controller. A timeout of 0 keeps PlayerView
            // from auto-hiding it, so the remote controls stay on screen.
            controllerHideOnTouch = !isCasting
            controllerShowTimeoutMs = when (isCasting) {
                true -> 0
                else -> resources.getInteger(R.integer.player_navigation_show_timeout)
            }
            // Each time the controller hides, fullscreen mode is applied again.
            setControllerVisibilityListener { visibility ->
                if (visibility != View.VISIBLE) {
                    setupFullscreenMode()
                }
            }

            ((if (isCasting) castPlayerManager else playerViewModel) as IExoPlayerController?)
                ?.apply {
                    // The player is captured when the controls are bound, so switching between
                    // local and cast requires calling this method again to rebind the click
                    // handler.
                    val currentPlayer = player
                    play_img.setOnClickListener {
                        currentPlayer.playWhenReady = currentPlayer.playWhenReady.not()
                    }
                    play_img.toggleIcon(currentPlayer.playWhenReady)

                    video_view.player = currentPlayer

                    // Holding either button repeats the seek at LONG_PRESS_LOOP_DELAY intervals by
                    // the current seekDistance.
                    rewind_image.setOnLongPressLoop(LONG_PRESS_LOOP_DELAY) { rewind(seekDistance) }
                    forward_image.setOnLongPressLoop(LONG_PRESS_LOOP_DELAY) { forward(seekDistance) }
                }
        }

        BrandingUtils.getColor()?.let {
            loader.indeterminateDrawable.setTint(it)
        }
    }

    /**
     * This is called with false while the first buffering happens and with true once, on the first
     * ready state.
     */
    abstract fun togglePlayerControl(shouldShow: Boolean)

    private fun setupFullscreenMode() {
        activity.let {
            // Only a VideoPlayerActivity handles fullscreen; any other host, or none, is ignored.
            if (it is VideoPlayerActivity) it.setupFullscreenMode()
        }
    }

    private fun toggleLoader(shouldShow: Boolean){
        loader?.visibility = if (shouldShow) View.VISIBLE else View.GONE
    }

    /**
     * A playing state shows the pause icon, because tapping it would pause, and the reverse holds
     * when paused.
     */
    private fun ImageView.toggleIcon(play: Boolean) {
        setImageResource(
                when(play) {
                    true -> R.drawable.ic_pause
                    false -> R.drawable.ic_play
                }
        )
    }


    protected fun showSubtitlesDialog(exoPlayerController: IExoPlayerController) {
        // Entry 0 is the disable option, so every controller subtitle moves down one position. For
        // example, choosing entry 2 enables subtitle 1.
        val subtitlesList = mutableListOf(getString(R.string.dialog_subtitles_disable)).apply {
            addAll(exoPlayerController.getSubtitles())
        }.toList()

        // getSubtitlesIndex is passed unchanged as the checked position in this shifted list.
        DialogUtils.Alert(context!!)
            .setTitle(getString(R.string.dialog_subtitles))
            .setSingleChoiceItems(
                subtitlesList.toTypedArray(),
                exoPlayerController.getSubtitlesIndex(),
                DialogInterface.OnClickListener { di, index ->
                    when (index) {
                        0 -> { exoPlayerController.disableSubtitles() }
                        else -> { exoPlayerController.enableSubtitles(index - 1) }
                    }

                    // The dialog closes on the first choice, and the controller is hidden so
                    // playback is unobstructed.
                    di.dismiss()
                    video_view.hideController()
                }
            ).create().apply {
                // Translucency is applied to the created dialog before it is shown.
                enableTranslucency()
                show()
            }
    }
}
