/*
 * Stand-in for ExoPlayer's cast extension CastPlayer, which is not served at 2.14.2 (and whose Cast
 * framework needs Google Play services). A real ExoPlayer 2.14.2 Player, so it can be given to
 * PlayerView, that shows and controls what the stand-in Cast receiver plays (see RemoteMediaClient):
 *
 * - Session: it follows the CastContext's SessionManager. When a session starts it attaches to the
 *   session's RemoteMediaClient and then calls SessionAvailabilityListener.onCastSessionAvailable;
 *   when it ends it keeps the last position and calls onCastSessionUnavailable.
 * - Timeline: Timeline.EMPTY, or one window for the loaded item (duration as the receiver reports it:
 *   the MediaInfo's stream duration, or the length it read from the media, which updates the timeline;
 *   a live stream is dynamic and not seekable).
 * - State: STATE_IDLE without a session or item, STATE_READY while the receiver plays or is paused,
 *   STATE_ENDED when it reached the end. playWhenReady follows the receiver (playing or paused); without
 *   media it is kept here. The position comes from the receiver and advances with SystemClock.
 * - Listeners (Player.EventListener and Player.Listener) hear onTimelineChanged, onMediaItemTransition,
 *   onPlaybackStateChanged, onPlayWhenReadyChanged, onPlayerStateChanged, onIsPlayingChanged,
 *   onAvailableCommandsChanged, onPositionDiscontinuity and onSeekProcessed, then onEvents, on the
 *   main thread. Use the player on the main thread.
 *
 * Media is given with loadItem only; the Player media-list methods throw UnsupportedOperationException.
 * There are no tracks, cues, video surface or volume here: those methods are empty.
 */
package com.google.android.exoplayer2.ext.cast;

import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;

import com.google.android.exoplayer2.BasePlayer;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.device.DeviceInfo;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.SinglePeriodTimeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.util.ExoFlags;
import com.google.android.exoplayer2.video.VideoSize;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

public final class CastPlayer extends BasePlayer {

    private static final Commands PERMANENT_AVAILABLE_COMMANDS = new Commands.Builder()
            .addAll(COMMAND_PLAY_PAUSE, COMMAND_PREPARE_STOP, COMMAND_GET_CURRENT_MEDIA_ITEM, COMMAND_GET_MEDIA_ITEMS)
            .build();

    private interface ListenerCall {
        void invoke(EventListener listener);
    }

    private final SessionManager sessionManager;
    private final CopyOnWriteArraySet<EventListener> listeners = new CopyOnWriteArraySet<>();
    private final RemoteMediaClient.Callback statusCallback = new RemoteMediaClient.Callback() {
        @Override
        public void onStatusUpdated() {
            updateState();
        }
    };
    private final SessionManagerListener sessionListener = new SessionManagerListener() {
        @Override
        public void onSessionStarted(CastSession session) {
            setRemoteMediaClient(session.getRemoteMediaClient());
        }

        @Override
        public void onSessionEnded(CastSession session) {
            setRemoteMediaClient(null);
        }
    };

    private RemoteMediaClient remoteMediaClient;
    private SessionAvailabilityListener sessionAvailabilityListener;
    /** Set while this player itself asks the receiver to play or pause. */
    private boolean userRequest;

    // The state last reported to listeners.
    private MediaQueueItem timelineItem;
    private long timelineDurationMs = -1;
    private Timeline timeline = Timeline.EMPTY;
    private int playbackState = STATE_IDLE;
    private boolean playWhenReady;
    private boolean playing;
    private Commands availableCommands = Commands.EMPTY;
    /** The position when there is no receiver to ask. */
    private long lastPositionMs;

    public CastPlayer(CastContext castContext) {
        sessionManager = castContext.getSessionManager();
        sessionManager.addSessionManagerListener(sessionListener);
        CastSession session = sessionManager.getCurrentCastSession();
        if (session != null) {
            remoteMediaClient = session.getRemoteMediaClient();
            remoteMediaClient.registerCallback(statusCallback);
        }
        updateState();
    }

    // ---- cast ----

    /** Replaces the previous listener; null removes it. */
    public void setSessionAvailabilityListener(SessionAvailabilityListener listener) {
        sessionAvailabilityListener = listener;
    }

    public boolean isCastSessionAvailable() {
        return remoteMediaClient != null;
    }

    /** Loads the item on the receiver and plays it from positionMs. Without a session it does nothing. */
    public void loadItem(MediaQueueItem item, long positionMs) {
        if (remoteMediaClient != null) {
            remoteMediaClient.load(item, positionMs);
        }
    }

    private void setRemoteMediaClient(RemoteMediaClient client) {
        if (remoteMediaClient == client) {
            return;
        }
        if (remoteMediaClient != null) {
            lastPositionMs = remoteMediaClient.getApproximateStreamPosition();
            remoteMediaClient.unregisterCallback(statusCallback);
        }
        remoteMediaClient = client;
        if (client != null) {
            client.registerCallback(statusCallback);
        }
        updateState();
        if (sessionAvailabilityListener != null) {
            if (client != null) {
                sessionAvailabilityListener.onCastSessionAvailable();
            } else {
                sessionAvailabilityListener.onCastSessionUnavailable();
            }
        }
    }

    // ---- state updates ----

    /** Reads the receiver and tells listeners what changed since the last report. */
    private void updateState() {
        RemoteMediaClient client = remoteMediaClient;
        MediaQueueItem item = client == null ? null : client.getCurrentItem();
        int newState;
        boolean newPlayWhenReady = playWhenReady;
        if (item == null) {
            newState = STATE_IDLE;
        } else if (client.getPlayerState() == MediaStatus.PLAYER_STATE_PLAYING) {
            newState = STATE_READY;
            newPlayWhenReady = true;
        } else if (client.getPlayerState() == MediaStatus.PLAYER_STATE_PAUSED) {
            newState = STATE_READY;
            newPlayWhenReady = false;
        } else {
            newState = client.getIdleReason() == MediaStatus.IDLE_REASON_FINISHED ? STATE_ENDED : STATE_IDLE;
        }
        applyState(item, newState, newPlayWhenReady,
                userRequest ? PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST : PLAY_WHEN_READY_CHANGE_REASON_REMOTE);
    }

    private void applyState(MediaQueueItem item, final int newState, final boolean newPlayWhenReady,
                            final int playWhenReadyReason) {
        ExoFlags.Builder events = new ExoFlags.Builder();

        long durationMs = item == null ? -1 : remoteMediaClient.getStreamDuration();
        if (item != timelineItem || durationMs != timelineDurationMs) {
            final boolean newItem = item != timelineItem;
            timelineItem = item;
            timelineDurationMs = durationMs;
            timeline = buildTimeline(item, durationMs);
            final Timeline newTimeline = timeline;
            final MediaItem mediaItem = getCurrentMediaItem();
            events.add(EVENT_TIMELINE_CHANGED);
            forEachListener(listener -> listener.onTimelineChanged(newTimeline,
                    newItem ? TIMELINE_CHANGE_REASON_PLAYLIST_CHANGED : TIMELINE_CHANGE_REASON_SOURCE_UPDATE));
            if (newItem) {
                events.add(EVENT_MEDIA_ITEM_TRANSITION);
                forEachListener(listener -> listener.onMediaItemTransition(mediaItem, MEDIA_ITEM_TRANSITION_REASON_PLAYLIST_CHANGED));
            }
        }

        boolean stateChanged = newState != playbackState;
        boolean playWhenReadyChanged = newPlayWhenReady != playWhenReady;
        playbackState = newState;
        playWhenReady = newPlayWhenReady;
        if (stateChanged) {
            events.add(EVENT_PLAYBACK_STATE_CHANGED);
            forEachListener(listener -> listener.onPlaybackStateChanged(newState));
        }
        if (playWhenReadyChanged) {
            events.add(EVENT_PLAY_WHEN_READY_CHANGED);
            forEachListener(listener -> listener.onPlayWhenReadyChanged(newPlayWhenReady, playWhenReadyReason));
        }
        if (stateChanged || playWhenReadyChanged) {
            forEachListener(listener -> listener.onPlayerStateChanged(newPlayWhenReady, newState));
        }

        final boolean newPlaying = newState == STATE_READY && newPlayWhenReady;
        if (newPlaying != playing) {
            playing = newPlaying;
            events.add(EVENT_IS_PLAYING_CHANGED);
            forEachListener(listener -> listener.onIsPlayingChanged(newPlaying));
        }

        final Commands newCommands = getAvailableCommands(PERMANENT_AVAILABLE_COMMANDS);
        if (!newCommands.equals(availableCommands)) {
            availableCommands = newCommands;
            events.add(EVENT_AVAILABLE_COMMANDS_CHANGED);
            forEachListener(listener -> listener.onAvailableCommandsChanged(newCommands));
        }

        sendEvents(events.build());
    }

    private void sendEvents(ExoFlags flags) {
        if (flags.size() == 0) {
            return;
        }
        final Events events = new Events(flags);
        forEachListener(listener -> listener.onEvents(this, events));
    }

    private void forEachListener(ListenerCall call) {
        for (EventListener listener : listeners) {
            call.invoke(listener);
        }
    }

    private static Timeline buildTimeline(MediaQueueItem item, long durationMs) {
        if (item == null) {
            return Timeline.EMPTY;
        }
        MediaInfo info = item.getMedia();
        String uri = "";
        boolean live = false;
        long durationUs = C.TIME_UNSET;
        if (info != null) {
            uri = info.getContentUrl() != null ? info.getContentUrl() : info.getContentId();
            live = info.getStreamType() == MediaInfo.STREAM_TYPE_LIVE;
            if (!live && durationMs > 0) {
                durationUs = C.msToUs(durationMs);
            }
        }
        MediaItem mediaItem = MediaItem.fromUri(uri == null ? "" : uri);
        return new SinglePeriodTimeline(durationUs, !live, live, live, null, mediaItem);
    }

    private PositionInfo positionInfo() {
        Object windowUid = null;
        Object periodUid = null;
        if (!timeline.isEmpty()) {
            windowUid = timeline.getWindow(0, window).uid;
            periodUid = timeline.getUidOfPeriod(0);
        }
        long position = getCurrentPosition();
        return new PositionInfo(windowUid, 0, periodUid, 0, position, position, C.INDEX_UNSET, C.INDEX_UNSET);
    }

    // ---- Player: listeners and looper ----

    @Override
    public Looper getApplicationLooper() {
        return Looper.getMainLooper();
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    // ---- Player: playback control ----

    @Override
    public Commands getAvailableCommands() {
        return availableCommands;
    }

    /** Nothing to prepare: the receiver loads what loadItem gives it. */
    @Override
    public void prepare() {
    }

    @Override
    public int getPlaybackState() {
        return playbackState;
    }

    @Override
    public int getPlaybackSuppressionReason() {
        return PLAYBACK_SUPPRESSION_REASON_NONE;
    }

    @Override
    public ExoPlaybackException getPlayerError() {
        return null;
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        RemoteMediaClient client = remoteMediaClient;
        int receiverState = client == null ? MediaStatus.PLAYER_STATE_IDLE : client.getPlayerState();
        if (receiverState == MediaStatus.PLAYER_STATE_PLAYING || receiverState == MediaStatus.PLAYER_STATE_PAUSED) {
            // The receiver's status callback reports the change.
            userRequest = true;
            try {
                if (playWhenReady) {
                    client.play();
                } else {
                    client.pause();
                }
            } finally {
                userRequest = false;
            }
        } else {
            applyState(timelineItem, playbackState, playWhenReady, PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST);
        }
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    /** Only REPEAT_MODE_OFF. */
    @Override
    public void setRepeatMode(int repeatMode) {
    }

    /**
     * getRepeatMode always reports REPEAT_MODE_OFF because setRepeatMode above ignores its
     * argument, unlike ExoPlayer's CastPlayer, which passes the mode to the receiver's queue.
     */
    @Override
    public int getRepeatMode() {
        return REPEAT_MODE_OFF;
    }

    /** Always off: there is one item. */
    @Override
    public void setShuffleModeEnabled(boolean shuffleModeEnabled) {
    }

    @Override
    public boolean getShuffleModeEnabled() {
        return false;
    }

    @Override
    public boolean isLoading() {
        return false;
    }

    /** Seeks within the loaded item; C.TIME_UNSET means its start. Without media it does nothing. */
    @Override
    public void seekTo(int windowIndex, long positionMs) {
        RemoteMediaClient client = remoteMediaClient;
        if (client == null || client.getCurrentItem() == null || windowIndex != 0) {
            return;
        }
        final PositionInfo oldPosition = positionInfo();
        userRequest = true;
        try {
            client.seek(positionMs == C.TIME_UNSET ? 0 : positionMs);
        } finally {
            userRequest = false;
        }
        final PositionInfo newPosition = positionInfo();
        forEachListener(listener -> {
            listener.onPositionDiscontinuity(DISCONTINUITY_REASON_SEEK);
            listener.onPositionDiscontinuity(oldPosition, newPosition, DISCONTINUITY_REASON_SEEK);
        });
        forEachListener(EventListener::onSeekProcessed);
        sendEvents(new ExoFlags.Builder().add(EVENT_POSITION_DISCONTINUITY).build());
    }

    /** Only the default speed. */
    @Override
    public void setPlaybackParameters(PlaybackParameters playbackParameters) {
    }

    @Override
    public PlaybackParameters getPlaybackParameters() {
        return PlaybackParameters.DEFAULT;
    }

    /** Unloads the item on the receiver. */
    @Override
    public void stop(boolean reset) {
        if (remoteMediaClient != null) {
            remoteMediaClient.stop();
        }
    }

    /** Stops following the session; the session and the receiver go on. */
    @Override
    public void release() {
        sessionManager.removeSessionManagerListener(sessionListener);
        if (remoteMediaClient != null) {
            remoteMediaClient.unregisterCallback(statusCallback);
        }
        listeners.clear();
    }

    // ---- Player: media list (loadItem only) ----

    @Override
    public void setMediaItems(List<MediaItem> mediaItems, boolean resetPosition) {
        throw unsupported();
    }

    @Override
    public void setMediaItems(List<MediaItem> mediaItems, int startWindowIndex, long startPositionMs) {
        throw unsupported();
    }

    @Override
    public void addMediaItems(int index, List<MediaItem> mediaItems) {
        throw unsupported();
    }

    @Override
    public void moveMediaItems(int fromIndex, int toIndex, int newIndex) {
        throw unsupported();
    }

    @Override
    public void removeMediaItems(int fromIndex, int toIndex) {
        throw unsupported();
    }

    private static UnsupportedOperationException unsupported() {
        return new UnsupportedOperationException("This CastPlayer takes media through loadItem only");
    }

    // ---- Player: timeline and position ----

    @Override
    public Timeline getCurrentTimeline() {
        return timeline;
    }

    @Override
    public int getCurrentPeriodIndex() {
        return 0;
    }

    @Override
    public int getCurrentWindowIndex() {
        return 0;
    }

    @Override
    public long getDuration() {
        if (timeline.isEmpty()) {
            return C.TIME_UNSET;
        }
        return timeline.getWindow(0, window).getDurationMs();
    }

    @Override
    public long getCurrentPosition() {
        if (remoteMediaClient != null) {
            lastPositionMs = remoteMediaClient.getApproximateStreamPosition();
        }
        return lastPositionMs;
    }

    @Override
    public long getBufferedPosition() {
        return getCurrentPosition();
    }

    @Override
    public long getTotalBufferedDuration() {
        return 0;
    }

    @Override
    public boolean isPlayingAd() {
        return false;
    }

    @Override
    public int getCurrentAdGroupIndex() {
        return C.INDEX_UNSET;
    }

    @Override
    public int getCurrentAdIndexInAdGroup() {
        return C.INDEX_UNSET;
    }

    @Override
    public long getContentPosition() {
        return getCurrentPosition();
    }

    @Override
    public long getContentBufferedPosition() {
        return getBufferedPosition();
    }

    // ---- Player: tracks, metadata, text (none here) ----

    @Override
    public TrackGroupArray getCurrentTrackGroups() {
        return TrackGroupArray.EMPTY;
    }

    @Override
    public TrackSelectionArray getCurrentTrackSelections() {
        return new TrackSelectionArray();
    }

    @Override
    public List<Metadata> getCurrentStaticMetadata() {
        return Collections.emptyList();
    }

    @Override
    public com.google.android.exoplayer2.MediaMetadata getMediaMetadata() {
        return com.google.android.exoplayer2.MediaMetadata.EMPTY;
    }

    @Override
    public List<Cue> getCurrentCues() {
        return Collections.emptyList();
    }

    // ---- Player: audio, video, device (played on the receiver, not here) ----

    @Override
    public AudioAttributes getAudioAttributes() {
        return AudioAttributes.DEFAULT;
    }

    @Override
    public void setVolume(float audioVolume) {
    }

    @Override
    public float getVolume() {
        return 1f;
    }

    @Override
    public void clearVideoSurface() {
    }

    @Override
    public void clearVideoSurface(Surface surface) {
    }

    @Override
    public void setVideoSurface(Surface surface) {
    }

    @Override
    public void setVideoSurfaceHolder(SurfaceHolder surfaceHolder) {
    }

    @Override
    public void clearVideoSurfaceHolder(SurfaceHolder surfaceHolder) {
    }

    @Override
    public void setVideoSurfaceView(SurfaceView surfaceView) {
    }

    @Override
    public void clearVideoSurfaceView(SurfaceView surfaceView) {
    }

    @Override
    public void setVideoTextureView(TextureView textureView) {
    }

    @Override
    public void clearVideoTextureView(TextureView textureView) {
    }

    @Override
    public VideoSize getVideoSize() {
        return VideoSize.UNKNOWN;
    }

    @Override
    public DeviceInfo getDeviceInfo() {
        return new DeviceInfo(DeviceInfo.PLAYBACK_TYPE_REMOTE, 0, 0);
    }

    @Override
    public int getDeviceVolume() {
        return 0;
    }

    @Override
    public boolean isDeviceMuted() {
        return false;
    }

    @Override
    public void setDeviceVolume(int volume) {
    }

    @Override
    public void increaseDeviceVolume() {
    }

    @Override
    public void decreaseDeviceVolume() {
    }

    @Override
    public void setDeviceMuted(boolean muted) {
    }
}
