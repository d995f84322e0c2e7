/*
 * Stand-in for libVLC's MediaPlayer (org.videolan.libvlc). libVLC is a renderer of native code that
 * cannot run here, so this player draws nothing: it opens the media on a background thread (so a
 * missing file or a failing URL gives EncounteredError), then, on the main thread as libVLC does,
 * reports Opening, Playing, Vout while views are attached, TimeChanged as its clock advances, and
 * EndReached when the media's length is reached. Subtitle slaves become SPU tracks.
 */
package org.videolan.libvlc;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.List;

public class MediaPlayer {

    private static final long TICK_MS = 250;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<TrackDescription> spuTracks = new ArrayList<>();
    private final Vout vout = new Vout();
    private final Runnable tick = this::tick;
    private EventListener listener;
    private Media media;
    private boolean playing;
    private boolean released;
    private boolean opened;
    private long time;
    private long clockStart;
    private int spuTrack = -1;
    private String aspectRatio;
    private int session;

    /**
     * The libVLC argument is ignored; libVLC builds its native player from it.
     */
    public MediaPlayer(LibVLC libVLC) {
    }

    public void setEventListener(EventListener listener) {
        this.listener = listener;
    }

    public Media getMedia() {
        return media;
    }

    public void setMedia(Media media) {
        stop();
        this.media = media;
        spuTracks.clear();
        spuTrack = -1;
        opened = false;
        time = 0;
        fire(Event.MediaChanged);
    }

    /**
     * The type and select arguments are ignored and the URI is never read: every call adds one SPU
     * track and returns true, whereas libVLC loads the slave of the given type.
     */
    public boolean addSlave(int type, Uri uri, boolean select) {
        spuTracks.add(new TrackDescription(spuTracks.size() + 1, "Track " + (spuTracks.size() + 1)));
        return true;
    }

    public TrackDescription[] getSpuTracks() {
        return spuTracks.isEmpty() ? null : spuTracks.toArray(new TrackDescription[0]);
    }

    public boolean setSpuTrack(int id) {
        spuTrack = id;
        return true;
    }

    public int getSpuTrack() {
        return spuTrack;
    }

    /**
     * Always null here, as nothing is decoded; libVLC returns the playing video track.
     */
    public Media.VideoTrack getCurrentVideoTrack() {
        return null;
    }

    public String getAspectRatio() {
        return aspectRatio;
    }

    public void setAspectRatio(String aspect) {
        aspectRatio = aspect;
    }

    public void play() {
        if (media == null || released || playing) {
            return;
        }
        final Media opening = media;
        final int current = ++session;
        if (opened) {
            start();
            return;
        }
        fire(Event.Opening);
        new Thread(() -> {
            try {
                opening.open();
                handler.post(() -> {
                    if (current == session && opening == media) {
                        opened = true;
                        start();
                    }
                });
            } catch (Exception e) {
                handler.post(() -> {
                    if (current == session) {
                        fire(Event.EncounteredError);
                    }
                });
            }
        }, "vlc-stand-in").start();
    }

    private void start() {
        playing = true;
        clockStart = SystemClock.uptimeMillis() - time;
        fire(Event.Playing);
        if (vout.attached) {
            fire(Event.Vout);
        }
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, TICK_MS);
    }

    private void tick() {
        if (!playing) {
            return;
        }
        time = SystemClock.uptimeMillis() - clockStart;
        long length = media.getDuration();
        if (length > 0 && time >= length) {
            time = length;
            playing = false;
            opened = false;
            fire(Event.EndReached);
            return;
        }
        fire(Event.TimeChanged);
        handler.postDelayed(tick, TICK_MS);
    }

    public void pause() {
        if (playing) {
            time = SystemClock.uptimeMillis() - clockStart;
            playing = false;
        }
    }

    public void stop() {
        session++;
        playing = false;
        handler.removeCallbacksAndMessages(null);
    }

    public boolean isPlaying() {
        return playing;
    }

    public long getTime() {
        return playing ? SystemClock.uptimeMillis() - clockStart : time;
    }

    public void setTime(long time) {
        this.time = Math.max(0, time);
        clockStart = SystemClock.uptimeMillis() - this.time;
    }

    public IVLCVout getVlcVout() {
        return vout;
    }

    public void release() {
        stop();
        released = true;
    }

    public boolean isReleased() {
        return released;
    }

    private void fire(int type) {
        if (listener != null) {
            listener.onEvent(new Event(type, getTime()));
        }
    }

    public interface EventListener {
        void onEvent(Event event);
    }

    public static class Event {
        public static final int MediaChanged = 0x100;
        public static final int Opening = 0x102;
        public static final int Playing = 0x104;
        public static final int EndReached = 0x109;
        public static final int EncounteredError = 0x10a;
        public static final int TimeChanged = 0x10b;
        public static final int Vout = 0x112;

        public final int type;
        private final long timeChanged;

        Event(int type, long timeChanged) {
            this.type = type;
            this.timeChanged = timeChanged;
        }

        public long getTimeChanged() {
            return timeChanged;
        }
    }

    public static class TrackDescription {
        public final int id;
        public final String name;

        TrackDescription(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    private class Vout implements IVLCVout {
        private boolean attached;

        /**
         * Ignored here; libVLC renders the video onto this view.
         */
        @Override
        public void setVideoView(SurfaceView videoSurfaceView) {
        }

        @Override
        public void setSubtitlesView(SurfaceView subtitlesSurfaceView) {
        }

        @Override
        public void attachViews() {
            attached = true;
            if (playing) {
                fire(Event.Vout);
            }
        }

        @Override
        public void detachViews() {
            attached = false;
        }

        @Override
        public boolean areViewsAttached() {
            return attached;
        }

        @Override
        public void setWindowSize(int width, int height) {
        }
    }
}
