/*
 * Plays video through libVLC: the fragment inflates the player layout, gets a VlcPlayerViewModel
 * and observes its LiveData streams for subtitle tracks, player errors and media player events.
 * Lifecycle callbacks drive the video output. onStart attaches the video and subtitle SurfaceViews
 * and sets the window size, onStop detaches them and stops the player, and onPause pauses
 * playback. Media events pass through onEventListener to the controller view holder and update
 * isLoading, whose setter shows or hides the loader. initViews reads playerViewModel, so
 * initViewModels has to run first.
 */
package io.norvaza.startupshow.ui.fragment.player.vlc

import android.graphics.PixelFormat
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import io.norvaza.core.di.viewmodel.AppViewModelFactory
import io.norvaza.core.utils.enableTranslucency
import io.norvaza.core.viewmodel.VlcPlayerViewModel
import io.norvaza.data.enumes.PlayerErrorType
import io.norvaza.startupshow.R
import io.norvaza.startupshow.ui.activity.VideoPlayerActivity
import io.norvaza.startupshow.ui.activity.base.AbsActivity
import io.norvaza.startupshow.ui.fragment.base.AbsFragment
import io.norvaza.startupshow.ui.viewholder.VlcControllerViewHolder
import io.norvaza.startupshow.ui.widget.SideIconText
import io.norvaza.startupshow.utils.objects.BrandingUtils
import io.norvaza.startupshow.utils.objects.DialogUtils
import org.videolan.libvlc.MediaPlayer
import timber.log.Timber

abstract class AbsVLCPlayerFragment : AbsFragment() {

    protected lateinit var playerViewModel: VlcPlayerViewModel
    protected lateinit var vlcControllerViewHolder: VlcControllerViewHolder

    /**
     * Hooks for subclasses to replace; they default to empty lambdas, so onPause and
     * onEventListener can call them without a null check.
     */
    protected var onPause: () -> Unit = {}
    protected var onEnded: () -> Unit = {}

    /**
     * Null means no state has been set yet. The setter ignores repeated values, so two TimeChanged
     * events in a row hide the loader only once. Setting null stores it without calling setLoader.
     */
    protected var isLoading: Boolean? = null
        set(value) {
            if (value == field) return
            value?.let { setLoader(it) }
            field = value
        }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_vlc, container, false)
    }

    override fun initViewModels(appViewModelFactory: AppViewModelFactory) {

        playerViewModel = ViewModelProviders.of(this, appViewModelFactory)
            .get(VlcPlayerViewModel::class.java)

        // The subtitles icon is only made visible here and never hidden again; a null or empty
        // list leaves it as the layout defines it.
        playerViewModel.getSubtitlesData().observe(this, Observer { trackList: List<String>? ->
            if (trackList?.isNotEmpty() == true) {
                requireView().findViewById<SideIconText>(R.id.subtitles_icon_text).visibility = View.VISIBLE
            }
        })

        // Each error type is mapped to the action the error dialog runs: a player error replays
        // the media, and an AVI error finishes the hosting activity.
        playerViewModel.getPlayerErrorData().observe(this,
            Observer { playerErrorType ->
                val action: () -> Unit = when (playerErrorType) {
                    PlayerErrorType.PLAYER_ERROR -> {
                        { playerViewModel.replay() }
                    }
                    PlayerErrorType.AVI_ERROR -> {
                        { getActivity()?.finish() }
                    }
                }

                DialogUtils.Error.showErrorDialog(requireContext(), playerErrorType, action)
            })

        playerViewModel.eventLiveData.observe(this, Observer {
            onEventListener(it)
        })

    }


    override fun initViews() {
        val navigationView = requireView().findViewById<View>(R.id.navigation_fragment)
        // init runs only while the fragment is attached to an activity; otherwise the holder is
        // created but not initialized.
        vlcControllerViewHolder = VlcControllerViewHolder(navigationView).apply {
            getActivity()?.let {
                init(it, playerViewModel.vlcPlayerManager)
            }
        }

        // A tap on the video area toggles the controls and restarts their hide timer.
        requireView().findViewById<FrameLayout>(R.id.frame_layout).setOnClickListener {
            vlcControllerViewHolder.toggleViewAndRestartTimer(false)
        }

        // Fullscreen mode is applied again each time the controls hide.
        vlcControllerViewHolder.onUiHide = {
            setupFullscreenMode()
        }
        vlcControllerViewHolder.onSubtitlesClick = {
            showSubtitlesDialog()
        }

        // Puts the subtitle surface above the video surface with transparent pixels, so the video
        // stays visible around the subtitles.
        requireView().findViewById<SurfaceView>(R.id.subtitles_surface_view).apply {
            setZOrderMediaOverlay(true)
            holder.setFormat(PixelFormat.TRANSPARENT)
        }

        BrandingUtils.getColor()?.let {
            requireView().findViewById<ProgressBar>(R.id.loader).indeterminateDrawable.setTint(it)
        }

        setupFullscreenMode()

        // The loader stays visible until the first Vout or TimeChanged event sets this to false.
        isLoading = true
    }

    override fun onResume() {
        super.onResume()

        (getActivity() as? AbsActivity)?.isShowLoadingEnabled = false
    }

    override fun onPause() {
        super.onPause()

        playerViewModel.pause()
        // Calls the callback property, not this lifecycle method
        onPause.invoke()
    }

    override fun onStart() {
        super.onStart()

        // Any views still attached are detached first, so the surfaces are bound again each time
        // the fragment starts.
        playerViewModel.vlcPlayerManager.vlcVout.apply {
            if (areViewsAttached()) {
                detachViews()
            }

            setVideoView(requireView().findViewById<SurfaceView>(R.id.surface_view))
            setSubtitlesView(requireView().findViewById<SurfaceView>(R.id.subtitles_surface_view))
            attachViews()
        }

        // getRealMetrics reports the full display size, including system bar areas, which matches
        // fullscreen playback.
        getActivity()?.run {
            val displayMetrics = DisplayMetrics()
            windowManager?.defaultDisplay?.run {
                getRealMetrics(displayMetrics)
                playerViewModel.vlcPlayerManager.vlcVout.setWindowSize(
                    displayMetrics.widthPixels,
                    displayMetrics.heightPixels
                )
            }
        }
    }

    override fun onStop() {
        super.onStop()

        // Detaching mirrors the attach in onStart and happens before the player stops.
        playerViewModel.vlcPlayerManager.vlcVout.detachViews()
        playerViewModel.vlcPlayerManager.stop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels the controller's timer so it does not fire after the view is destroyed.
        vlcControllerViewHolder.cancelTimer()
    }


    private fun onEventListener(event: MediaPlayer.Event?) {

        Timber.d("onEventListener ${event?.type}: time = ${event?.timeChanged}")

        vlcControllerViewHolder.onEventListener(playerViewModel.vlcPlayerManager, event)

        // Only these event types change isLoading. A null event or any other type leaves it as it
        // is.
        when (event?.type) {
            MediaPlayer.Event.EndReached -> onEnded()
            MediaPlayer.Event.Vout -> isLoading = false
            MediaPlayer.Event.TimeChanged -> isLoading = false
            MediaPlayer.Event.MediaChanged -> isLoading = true
            MediaPlayer.Event.Opening -> isLoading = true
        }

    }

    /**
     * Open so subclasses can change how loading is shown. It is called only from the isLoading
     * setter, after a value change.
     */
    open fun setLoader(isLoading: Boolean) {
        Timber.d("setLoader $isLoading")
        requireView().findViewById<ProgressBar>(R.id.loader)?.visibility =
            if (!isLoading) View.GONE else View.VISIBLE
    }

    /**
     * Only a VideoPlayerActivity host gets fullscreen mode; other activities are left unchanged.
     */
    private fun setupFullscreenMode() {
        getActivity()?.let { activity ->
            if (activity is VideoPlayerActivity) {
                activity.setupFullscreenMode()
            }
        }
    }

    /**
     * The dialog preselects the current subtitle index. Choosing index 0 disables subtitles, and
     * any other index is passed unchanged to enableSubtitles.
     */
    protected fun showSubtitlesDialog() {
        DialogUtils.Alert(requireContext())
            .setTitle(getString(R.string.dialog_subtitles))
            .setSingleChoiceItems(
                playerViewModel.getSubtitles().toTypedArray(),
                playerViewModel.getSubtitlesIndex()
            ) { dialog, index ->
                if (index == 0) {
                    playerViewModel.disableSubtitles()
                } else {
                    playerViewModel.enableSubtitles(index)
                }

                dialog.dismiss()
            }.create()
            .apply { enableTranslucency() }
            .show()
    }

}
