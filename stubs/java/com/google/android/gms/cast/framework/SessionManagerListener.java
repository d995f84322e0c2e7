/*
 * Stand-in for the Cast framework's SessionManagerListener (com.google.android.gms.cast.framework),
 * which needs Google Play services and is not served. Reduced to the two events the stand-in has: a
 * session started, a session ended. Called on the main thread.
 */
package com.google.android.gms.cast.framework;

public interface SessionManagerListener {

    /**
     * In the Cast framework these two callbacks also get a session id (started) or an error code
     * (ended); in this stub they get only the session.
     */
    void onSessionStarted(CastSession session);

    void onSessionEnded(CastSession session);
}
