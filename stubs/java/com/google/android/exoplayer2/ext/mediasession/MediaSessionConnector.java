/*
 * Stand-in for ExoPlayer's mediasession extension, which is not served at 2.14.2: the app only
 * builds a connector on its media session, so this one just holds the session.
 */
package com.google.android.exoplayer2.ext.mediasession;

import android.support.v4.media.session.MediaSessionCompat;

public final class MediaSessionConnector {

    public final MediaSessionCompat mediaSession;

    public MediaSessionConnector(MediaSessionCompat mediaSession) {
        this.mediaSession = mediaSession;
    }
}
