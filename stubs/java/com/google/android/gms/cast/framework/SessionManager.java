/*
 * Stand-in for the Cast framework's SessionManager (com.google.android.gms.cast.framework), which needs
 * Google Play services and a receiver device, neither of which exists here. There is one stand-in
 * receiver. startSession() is what picking that device in the Cast button's route dialog does (the
 * stand-in Cast button calls it; tests may call it directly); endCurrentSession(boolean) is the
 * dialog's disconnect. Listeners hear of both on the main thread; calls from another thread are
 * moved to the main thread.
 */
package com.google.android.gms.cast.framework;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.cast.framework.media.RemoteMediaClient;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class SessionManager {

    private final RemoteMediaClient receiver;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<SessionManagerListener> listeners = new CopyOnWriteArrayList<>();
    private CastSession currentSession;

    SessionManager(RemoteMediaClient receiver) {
        this.receiver = receiver;
    }

    /** The connected session, or null when not casting. */
    public CastSession getCurrentCastSession() {
        return currentSession;
    }

    public void addSessionManagerListener(SessionManagerListener listener) {
        listeners.add(listener);
    }

    public void removeSessionManagerListener(SessionManagerListener listener) {
        listeners.remove(listener);
    }

    /** Connects to the stand-in receiver. Does nothing while a session is connected. */
    public void startSession() {
        runOnMainThread(() -> {
            if (currentSession != null) {
                return;
            }
            currentSession = new CastSession(receiver);
            for (SessionManagerListener listener : listeners) {
                listener.onSessionStarted(currentSession);
            }
        });
    }

    /**
     * Disconnects. With stopCasting the receiver also stops playing (after the listeners were told,
     * so they can still read where it was); without it, it plays on and a new session finds it so.
     */
    public void endCurrentSession(final boolean stopCasting) {
        runOnMainThread(() -> {
            CastSession session = currentSession;
            if (session == null) {
                return;
            }
            currentSession = null;
            session.disconnect();
            for (SessionManagerListener listener : listeners) {
                listener.onSessionEnded(session);
            }
            if (stopCasting) {
                receiver.stop();
            }
        });
    }

    private void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}
