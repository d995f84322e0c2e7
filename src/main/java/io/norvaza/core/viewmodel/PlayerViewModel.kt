/*
 * Plays either MP4 items or live streams through a shared PlayerManager and publishes subtitle
 * tracks, player errors and play-state changes as LiveData. Each play() installs a fresh error
 * listener on the player and removes the previous one, so only the latest item reacts to failures.
 * On an MP4 error the item is replayed, and subtitles are dropped when the error message names a
 * subtitle URL, until too many errors come in a row. For MP4 items a one-shot listener waits for
 * the first READY state, then publishes the tracks and selects the saved subtitle language.
 */
package io.norvaza.core.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player

import io.norvaza.core.datasource.repository.SettingsRepository
import io.norvaza.core.datasource.repository.UserRepository
import io.norvaza.core.player.IExoPlayerController
import io.norvaza.core.player.PlayerManager
import io.norvaza.core.utils.isTrue
import io.norvaza.core.viewmodel.base.AbsViewModel
import io.norvaza.data.enumes.PlayerErrorType
import io.norvaza.data.interfaces.playable.Playable
import io.norvaza.data.interfaces.playable.PlayableMp4
import io.norvaza.data.interfaces.playable.PlayableStream

import javax.inject.Inject

class PlayerViewModel @Inject constructor(
    userRepository: UserRepository,
    settingsRepository: SettingsRepository,
    private val playerManager: PlayerManager
) : AbsViewModel(userRepository, settingsRepository), IExoPlayerController {

    companion object {
        /**
         * The counter is incremented before the comparison, so with 3 the first three consecutive
         * errors each trigger a replay and the fourth posts PLAYER_ERROR.
         */
        private const val ERROR_LIMIT = 3
    }

    val subtitlesSize = settingsRepository.subtitlesFontSize
    val subtitleBgOpacity = settingsRepository.subtitlesBgOpacity

    private val subtitlesLiveData by lazy { MediatorLiveData<List<String>>() }
    private val errorLiveData by lazy { MediatorLiveData<PlayerErrorType>() }
    private val eventLiveData by lazy { MediatorLiveData<PlayerState>() }

    val subtitlesData: LiveData<List<String>> get() = subtitlesLiveData
    val playerErrorData: LiveData<PlayerErrorType> get() = errorLiveData
    val eventData: LiveData<PlayerState> get() = eventLiveData

    private var playable: Playable? = null

    /**
     * Reset to 0 by replay() and whenever the MP4 listener sees STATE_READY, so only errors with
     * no successful load between them add up.
     */
    private var errorCounter = 0

    /**
     * 0 means subtitles are off; otherwise it holds the track index plus one, so track 2 is stored
     * as 3.
     */
    private var currentSubtitlesIndex = 0

    // The error and state listener of the latest play(); each play() replaces it on the player.
    private var eventListener: Player.EventListener? = null

    fun play(playable: PlayableMp4, enableExternalSubtitles: Boolean = true) {
        initEventListener(playable)

        // The AVI warning is only posted; playback is still prepared and started below.
        if (isAvi(playable.mp4Url)) {
            errorLiveData.postValue(PlayerErrorType.AVI_ERROR)
        }

        playerManager.prepare(playable, enableExternalSubtitles)
        // A finished item restarts from 0; otherwise it resumes from the saved playbackTime.
        playerManager.currentPosition = if (playable.isFinished) 0 else playable.playbackTime
        playerManager.resume()

        // Runs only for MP4 items; streams never publish subtitle tracks.
        initSubtitles()

        this.playable = playable
    }

    fun play(playable: PlayableStream) {
        initEventListener(playable)

        playerManager.prepare(playable)
        playerManager.resume()

        this.playable = playable
    }

    fun replay() {
        errorCounter = 0

        // With no prior play() the value is null, no branch matches and nothing happens.
        playable.run {
            when (this) {
                is PlayableMp4 -> play(this)
                is PlayableStream -> play(this)
            }
        }
    }

    data class PlayerState(val playWhenReady: Boolean, val playbackState: Int)

    /**
     * Returns the same instance so callers can save the position and pass the item on in one
     * expression.
     */
    fun <T : PlayableMp4> saveProgress(playable: T): T {
        playable.playbackTime = playerManager.currentPosition
        return playable
    }

    private fun initEventListener(playable: PlayableMp4) {
        eventListener?.let { player.removeListener(it) }
        player.addListener(object : Player.EventListener {
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                super.onPlayerStateChanged(playWhenReady, playbackState)

                if (playbackState == Player.STATE_READY) {
                    errorCounter = 0
                }

                eventLiveData.postValue(PlayerState(playWhenReady, playbackState))
            }

            override fun onPlayerError(error: ExoPlaybackException) {
                super.onPlayerError(error)

                // Example: after three failed replays errorCounter is 3; the next error makes it
                // 4, which is above 3, so no further replay is tried.
                if (++errorCounter > ERROR_LIMIT) {
                    errorLiveData.postValue(PlayerErrorType.PLAYER_ERROR)
                } else {
                    // An error mentioning one of the subtitle URLs means the external subtitles broke playback
                    val isThrownSubtitleError =
                        playable.subtitlesList?.any { subtitles ->
                            error.localizedMessage?.contains(subtitles.url).isTrue()
                        }

                    if (isThrownSubtitleError.isTrue()) {
                        // Retry without external subtitles so a broken subtitle file does not
                        // block the video itself.
                        play(playable, enableExternalSubtitles = false)
                    } else {
                        play(playable)
                    }
                }

                // Each listener handles at most one error. The replay above has already installed
                // its successor.
                player.removeListener(this)
            }
        }.also { eventListener = it })
    }

    private fun initEventListener(playable: PlayableStream) {
        eventListener?.let { player.removeListener(it) }
        player.addListener(object : Player.EventListener {
            override fun onPlayerError(error: ExoPlaybackException) {
                super.onPlayerError(error)
                // Stream errors are replayed with no counter and no limit.
                play(playable)

                player.removeListener(this)
            }
        }.also { eventListener = it })
    }

    private fun initSubtitles() {
        // Not stored in eventListener; it detaches itself at the first READY, so tracks are
        // published and chosen once per play().
        player.addListener(object : Player.EventListener {
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                super.onPlayerStateChanged(playWhenReady, playbackState)

                if (playbackState == Player.STATE_READY) {
                    val subtitles = playerManager.subtitles.orEmpty()

                    subtitlesLiveData.postValue(subtitles)

                    // -1 when the saved language is not among the tracks, which turns subtitles
                    // off. The player lowercases track languages, so case is ignored.
                    subtitles.indexOfFirst { it.equals(settingsRepository.subtitlesLanguage, true) }.apply {
                        if (this > -1) {
                            enableSubtitles(this)
                        } else {
                            disableSubtitles()
                        }
                    }

                    player.removeListener(this)
                }
            }
        })
    }

    /**
     * Only the suffix is checked, ignoring case, so a URL ending in ".AVI" also matches.
     */
    private fun isAvi(url: String?) = url?.endsWith("avi", ignoreCase = true).isTrue()

    override fun resume() = playerManager.resume()

    override fun pause() = playerManager.pause()

    override fun enableSubtitles(index: Int) {
        playerManager.enableSubtitles(index)

        // Stored one-based so that 0 can mean off, matching disableSubtitles().
        currentSubtitlesIndex = index + 1
    }

    override fun disableSubtitles() {
        playerManager.disableSubtitles()

        currentSubtitlesIndex = 0
    }

    /**
     * Empty until the READY listener has posted tracks, because postValue updates the value
     * asynchronously.
     */
    override fun getSubtitles() = subtitlesLiveData.value.orEmpty()

    override fun getSubtitlesIndex() = currentSubtitlesIndex

    override fun forward(mills: Long) = playerManager.forward(mills)

    override fun rewind(mills: Long) = playerManager.rewind(mills)

    /**
     * Seeking is done by assigning the manager's position property.
     */
    override fun seekTo(position: Long) {
        playerManager.currentPosition = position
    }

    override val player: Player get() = playerManager.player

    override fun onCleared() {
        // The player is shared, so this view model's listener must not outlive the view model.
        eventListener?.let { player.removeListener(it) }
        // Passing true also resets the player, clearing the prepared media and position before the
        // view model goes away.
        player.stop(true)

        super.onCleared()
    }
}
