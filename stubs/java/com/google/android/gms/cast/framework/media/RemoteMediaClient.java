/*
 * Stand-in for the Cast framework's RemoteMediaClient (com.google.android.gms.cast.framework.media),
 * which needs Google Play services and a receiver device, neither of which exists here. This class is
 * also the one simulated receiver: it holds the item it was given (the real MediaQueueItem), plays it
 * with the position advancing with SystemClock.elapsedRealtime(), and reports its state. There is one
 * instance, owned by CastContext; sessions hand it out while connected, so pause/play/seek from
 * CastPlayer or from here act on the same state. Commands take effect at once (no PendingResult) and
 * registered callbacks hear of every change. Use it on the main thread.
 *
 * States (MediaStatus constants): PLAYER_STATE_IDLE with no item (never loaded, or stopped:
 * IDLE_REASON_CANCELED) or at the end of the item (IDLE_REASON_FINISHED, item kept);
 * PLAYER_STATE_PLAYING; PLAYER_STATE_PAUSED. A buffered item without a stream duration has its length
 * read from the media at its URL, off the main thread, as the libVLC stand-in's Media reads it; the
 * length is then reported like any other change. An item without a length (live, or unreadable) never
 * ends.
 */
package com.google.android.gms.cast.framework.media;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaStatus;

import org.videolan.libvlc.Media;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RemoteMediaClient {

    /** Hears of every change of the receiver's state. */
    public abstract static class Callback {
        /**
         * The Cast framework's Callback also has onMetadataUpdated, onQueueStatusUpdated and other
         * methods; in this stub every change, including a newly loaded item, is reported only
         * through onStatusUpdated.
         */
        public void onStatusUpdated() {
        }
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Callback> callbacks = new CopyOnWriteArrayList<>();
    private final Runnable endOfMediaCheck = this::checkEndOfMedia;

    private MediaQueueItem currentItem;
    private int playerState = MediaStatus.PLAYER_STATE_IDLE;
    private int idleReason = MediaStatus.IDLE_REASON_NONE;
    /** Position at anchorRealtimeMs; while playing it advances from there. */
    private long positionMs;
    private long anchorRealtimeMs;
    private long[] activeTrackIds = new long[0];
    /** The length read from the loaded item's media when the item gave none; 0 until known. */
    private long mediaLengthMs;

    /** Made by CastContext: there is one receiver. */
    public RemoteMediaClient() {
    }

    // ---- what the app reads ----

    /** The item loaded on the receiver, or null when nothing is loaded. */
    public MediaQueueItem getCurrentItem() {
        return currentItem;
    }

    /** Makes these tracks (MediaTrack ids) the active ones; an empty array turns all off. */
    public void setActiveMediaTracks(long[] trackIds) {
        activeTrackIds = trackIds == null ? new long[0] : trackIds.clone();
        notifyStatus();
    }

    /** The ids last given to setActiveMediaTracks (or the loaded item's own active ids). */
    public long[] getActiveTrackIds() {
        return activeTrackIds.clone();
    }

    // ---- control ----

    /** Loads the item and starts playing it at positionMs (autoplay). */
    public void load(MediaQueueItem item, long positionMs) {
        // The Cast framework's RemoteMediaClient loads a MediaInfo or a MediaLoadRequestData and
        // has no load that takes a queue item and a position; this stub always starts playing at
        // once.
        currentItem = item;
        mediaLengthMs = 0;
        long[] itemTracks = item.getActiveTrackIds();
        activeTrackIds = itemTracks == null ? new long[0] : itemTracks.clone();
        idleReason = MediaStatus.IDLE_REASON_NONE;
        playerState = MediaStatus.PLAYER_STATE_PLAYING;
        setPosition(positionMs);
        notifyStatus();
        readLength(item);
    }

    /** Plays a paused item. */
    public void play() {
        if (playerState != MediaStatus.PLAYER_STATE_PAUSED) {
            return;
        }
        setPosition(positionMs);
        playerState = MediaStatus.PLAYER_STATE_PLAYING;
        notifyStatus();
    }

    /** Pauses a playing item. */
    public void pause() {
        if (playerState != MediaStatus.PLAYER_STATE_PLAYING) {
            return;
        }
        setPosition(getApproximateStreamPosition());
        playerState = MediaStatus.PLAYER_STATE_PAUSED;
        notifyStatus();
    }

    /** Moves within the item (clamped to it). A finished item becomes paused at the new position. */
    public void seek(long position) {
        if (currentItem == null) {
            return;
        }
        if (playerState == MediaStatus.PLAYER_STATE_IDLE) {
            playerState = MediaStatus.PLAYER_STATE_PAUSED;
            idleReason = MediaStatus.IDLE_REASON_NONE;
        }
        setPosition(position);
        notifyStatus();
    }

    /** Unloads the item. The last position stays readable. */
    public void stop() {
        if (currentItem == null) {
            return;
        }
        setPosition(getApproximateStreamPosition());
        currentItem = null;
        activeTrackIds = new long[0];
        playerState = MediaStatus.PLAYER_STATE_IDLE;
        idleReason = MediaStatus.IDLE_REASON_CANCELED;
        notifyStatus();
    }

    // ---- state ----

    public long getApproximateStreamPosition() {
        if (playerState != MediaStatus.PLAYER_STATE_PLAYING) {
            return positionMs;
        }
        return clampToItem(positionMs + SystemClock.elapsedRealtime() - anchorRealtimeMs);
    }

    /** Duration of the loaded item in milliseconds, or -1 when unknown or nothing is loaded. */
    public long getStreamDuration() {
        if (currentItem == null || currentItem.getMedia() == null) {
            return -1;
        }
        long duration = currentItem.getMedia().getStreamDuration();
        if (duration <= 0) {
            duration = mediaLengthMs;
        }
        return duration > 0 ? duration : -1;
    }

    public boolean isPlaying() {
        return playerState == MediaStatus.PLAYER_STATE_PLAYING;
    }

    /** One of MediaStatus.PLAYER_STATE_IDLE, PLAYER_STATE_PLAYING, PLAYER_STATE_PAUSED. */
    public int getPlayerState() {
        return playerState;
    }

    /** MediaStatus.IDLE_REASON_*: why the state is IDLE (NONE otherwise). */
    public int getIdleReason() {
        return idleReason;
    }

    public void registerCallback(Callback callback) {
        callbacks.add(callback);
    }

    public void unregisterCallback(Callback callback) {
        callbacks.remove(callback);
    }

    // ---- inside ----

    /** A buffered item without a stream duration: reads the length of its media, as a receiver does. */
    private void readLength(MediaQueueItem item) {
        MediaInfo info = item.getMedia();
        if (info == null || info.getStreamType() != MediaInfo.STREAM_TYPE_BUFFERED || info.getStreamDuration() > 0) {
            return;
        }
        String url = info.getContentUrl() != null ? info.getContentUrl() : info.getContentId();
        new Thread(() -> {
            try {
                Media media = new Media(null, Uri.parse(url));
                media.open();
                long length = media.getDuration();
                mainHandler.post(() -> {
                    if (currentItem == item && length > 0) {
                        mediaLengthMs = length;
                        notifyStatus();
                    }
                });
            } catch (Exception e) {
                // Unreadable media keeps no length, as a live item.
            }
        }, "cast-receiver").start();
    }

    private void setPosition(long position) {
        positionMs = clampToItem(position);
        anchorRealtimeMs = SystemClock.elapsedRealtime();
    }

    private long clampToItem(long position) {
        long duration = getStreamDuration();
        long clamped = Math.max(0, position);
        return duration > 0 ? Math.min(clamped, duration) : clamped;
    }

    private void notifyStatus() {
        scheduleEndOfMediaCheck();
        for (Callback callback : callbacks) {
            callback.onStatusUpdated();
        }
    }

    private void scheduleEndOfMediaCheck() {
        mainHandler.removeCallbacks(endOfMediaCheck);
        long duration = getStreamDuration();
        if (playerState == MediaStatus.PLAYER_STATE_PLAYING && duration > 0) {
            mainHandler.postDelayed(endOfMediaCheck, Math.max(0, duration - getApproximateStreamPosition()));
        }
    }

    private void checkEndOfMedia() {
        long duration = getStreamDuration();
        if (playerState != MediaStatus.PLAYER_STATE_PLAYING || duration <= 0) {
            return;
        }
        if (getApproximateStreamPosition() < duration) {
            scheduleEndOfMediaCheck();
            return;
        }
        positionMs = duration;
        playerState = MediaStatus.PLAYER_STATE_IDLE;
        idleReason = MediaStatus.IDLE_REASON_FINISHED;
        notifyStatus();
    }
}
