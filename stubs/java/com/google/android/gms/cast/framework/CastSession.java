/*
 * Stand-in for the Cast framework's CastSession (com.google.android.gms.cast.framework), which needs
 * Google Play services and is not served. A connection to the one stand-in receiver; made and ended by
 * SessionManager.
 */
package com.google.android.gms.cast.framework;

import com.google.android.gms.cast.framework.media.RemoteMediaClient;

public final class CastSession {

    private final RemoteMediaClient remoteMediaClient;
    private boolean connected = true;

    CastSession(RemoteMediaClient remoteMediaClient) {
        this.remoteMediaClient = remoteMediaClient;
    }

    /** The receiver's media client while the session is connected, null after it ended. */
    public RemoteMediaClient getRemoteMediaClient() {
        return connected ? remoteMediaClient : null;
    }

    public boolean isConnected() {
        return connected;
    }

    void disconnect() {
        connected = false;
    }
}
