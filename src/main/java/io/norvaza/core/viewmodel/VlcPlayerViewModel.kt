/*
 * Wraps a VlcPlayerManager in a view model that plays either an MP4 item or a stream, resumes MP4
 * items from their saved position and sets up subtitle tracks. Each play call installs a new
 * player event listener. On Opening it seeks to the pending start position, and on Playing it
 * applies the aspect ratio, resets the error count and labels the subtitles once per item. On
 * errors it replays the same item until the limit is passed, then posts an error. The player is
 * released in onCleared, after which subtitle toggles do nothing.
 */
package io.norvaza.core.viewmodel

import android.content.Context
import android.graphics.Color
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import io.norvaza.core.R
import io.norvaza.core.datasource.repository.SettingsRepository
import io.norvaza.core.datasource.repository.UserRepository
import io.norvaza.core.player.managers.VlcPlayerManager
import io.norvaza.core.viewmodel.base.AbsViewModel
import io.norvaza.data.entity.Subtitles
import io.norvaza.data.enumes.AspectRatioType
import io.norvaza.data.enumes.PlayerErrorType
import io.norvaza.data.interfaces.IDownloadable
import io.norvaza.data.interfaces.playable.PlayableMp4
import io.norvaza.data.interfaces.playable.PlayableStream
import javax.inject.Inject
import kotlin.math.max
import org.videolan.libvlc.MediaPlayer
import timber.log.Timber

class VlcPlayerViewModel @Inject constructor(
    userRepository: UserRepository,
    settingsRepository: SettingsRepository,
    context: Context
) : AbsViewModel(userRepository, settingsRepository) {

    private var playableMp4: PlayableMp4? = null
    private var playableStream: PlayableStream? = null

    private val errorLiveData by lazy { MediatorLiveData<PlayerErrorType>() }
    private var errorCounter = 0

    private var startPlayerPosition: Long? = null

    /**
     * Font size is inverted within the range, so for a range of 10 to 30 a setting of 12 gives 28.
     * An opacity setting of 50 gives 0.5.
     */
    val vlcPlayerManager = run {
        val minFontSize = context.resources.getInteger(R.integer.subtitles_min_font_size)
        val maxFontSize = context.resources.getInteger(R.integer.subtitles_max_font_size)

        val parameters = VlcPlayerManager.SubtitlesParameters(
            bgOpacity = settingsRepository.subtitlesBgOpacity.toFloat() / 100,
            color = Color.WHITE,
            fontSize = (maxFontSize + minFontSize) - settingsRepository.subtitlesFontSize
        )

        Timber.d(parameters.toString())
        VlcPlayerManager(context, parameters)
    }

    private var currentSubtitlesIndex = -1
    private var subtitlesUpdated = false
    private val externalSubtitles = mutableListOf<String>()
    private val subtitlesLiveData by lazy { MediatorLiveData<List<String>>() }
    val eventLiveData by lazy { MediatorLiveData<MediaPlayer.Event>() }

    fun getSubtitlesData(): LiveData<List<String>> = subtitlesLiveData

    fun getPlayerErrorData(): LiveData<PlayerErrorType> = errorLiveData

    fun play(playable: PlayableMp4) {
        // A downloaded item plays from its local file only when its status is SUCCESS. Otherwise
        // it plays from its URL, and path stays null when neither exists.
        val path =
            if (playable is IDownloadable && playable.status == IDownloadable.Status.SUCCESS) {
                playable.pathToFile
                    ?.also { vlcPlayerManager.prepareFile(it) }
            } else {
                playable.mp4Url
                    ?.also { vlcPlayerManager.prepareUrl(it) }
            }

        // With no path nothing is prepared, but the item is still remembered below, so replay
        // tries it again.
        if (path != null) {
            initEventListener { play(playable) }

            // Both resets let the next Playing event relabel the tracks for this item rather than
            // keep the previous item's labels.
            subtitlesUpdated = false
            externalSubtitles.clear()

            playable.subtitlesList?.also {
                vlcPlayerManager.addSubtitles(it.map(Subtitles::url))
                externalSubtitles.addAll(it.map(Subtitles::language))
            }

            // A finished item restarts from 0. The position is applied by the Opening handler, not
            // here.
            startPlayerPosition = if (playable.isFinished) 0 else playable.playbackTime

            vlcPlayerManager.resume()
        }

        // Clearing the other field makes replay pick this item.
        playableMp4 = playable
        playableStream = null
    }

    fun play(playable: PlayableStream) {
        playable.streamUrl?.let {
            initEventListener { play(playable) }
            vlcPlayerManager.prepareUrl(it)
            vlcPlayerManager.resume()
        }

        playableStream = playable
        playableMp4 = null
    }

    fun replay() {
        errorCounter = 0
        // Zeroing the counter first gives a manual replay a full set of retries.
        playableMp4
            ?.also { play(it) }
            ?: playableStream?.also { play(it) }
    }

    /**
     * Stores the player's current position in the item and returns the same object.
     */
    fun <T : PlayableMp4> saveProgress(playable: T): T {
        playable.apply {
            playbackTime = vlcPlayerManager.currentPosition
        }
        return playable
    }

    private fun initEventListener(onError: () -> Unit) {
        // The listener is replaced on each play, and onError replays the same item.
        vlcPlayerManager.eventListener = MediaPlayer.EventListener { e ->
            eventLiveData.postValue(e)

            when (e.type) {
                MediaPlayer.Event.Opening -> {
                    startPlayerPosition?.also {
                        vlcPlayerManager.currentPosition = it
                        // Cleared after one use so that later Opening events do not seek again.
                        startPlayerPosition = null
                    }
                }
                MediaPlayer.Event.Playing -> {
                    if (settingsRepository.aspectRatioType == AspectRatioType.ORIGIN) {
                        vlcPlayerManager.initAspectRatio()
                    }
                    errorCounter = 0

                    if (!subtitlesUpdated) {
                        initSubtitles()
                        subtitlesUpdated = true
                    }
                }
                // With ERROR_LIMIT at 3, errors 1 to 3 retry and the 4th posts PLAYER_ERROR. A
                // retry calls play directly, so only a Playing event resets the count.
                MediaPlayer.Event.EncounteredError -> {
                    // Retry playback until the error limit is exceeded
                    errorCounter++
                    if (errorCounter > ERROR_LIMIT) {
                        errorLiveData.postValue(PlayerErrorType.PLAYER_ERROR)
                    } else {
                        onError.invoke()
                    }
                }
            }
        }
    }

    private fun initSubtitles() {
        val subtitlesList = vlcPlayerManager.getSubtitles().toMutableList()
        // External tracks come last in the player's list; label them with their languages
        externalSubtitles.forEachIndexed { index, s ->
            val idx = subtitlesList.size - externalSubtitles.size + index
            if (idx in subtitlesList.indices) {
                subtitlesList[idx] = s
            }
        }
        subtitlesLiveData.postValue(subtitlesList)

        // The track whose label equals the saved language is enabled. Without a match, subtitles
        // are turned off.
        val index = subtitlesList.indexOf(settingsRepository.subtitlesLanguage)
        if (index >= 0) {
            enableSubtitles(index)
        } else {
            disableSubtitles()
        }
    }

    fun resume() {
        vlcPlayerManager.resume()
    }

    fun pause() {
        vlcPlayerManager.pause()
    }

    fun enableSubtitles(index: Int) {
        if (vlcPlayerManager.isReleased) return
        vlcPlayerManager.enableSubtitles(index)
        // A negative index is stored as 0, the same value disabling stores.
        currentSubtitlesIndex = max(0, index)
    }

    fun disableSubtitles() {
        if (vlcPlayerManager.isReleased) return
        vlcPlayerManager.disableSubtitles()
        currentSubtitlesIndex = 0
    }

    /**
     * Reads the last value set on the LiveData. postValue applies asynchronously, so this can lag
     * just after initSubtitles.
     */
    fun getSubtitles(): List<String> = subtitlesLiveData.value ?: emptyList()

    fun getSubtitlesIndex(): Int = currentSubtitlesIndex

    override fun onCleared() {
        super.onCleared()
        // Once released, isReleased makes enableSubtitles and disableSubtitles return early.
        vlcPlayerManager.release()
    }

    companion object {
        private const val ERROR_LIMIT = 3
    }
}
