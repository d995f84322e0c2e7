/*
 * Stand-in for libVLC's video output (org.videolan.libvlc.IVLCVout): it keeps the views it is given
 * and whether they are attached; nothing is drawn on them.
 */
package org.videolan.libvlc;

import android.view.SurfaceView;

public interface IVLCVout {

    void setVideoView(SurfaceView videoSurfaceView);

    void setSubtitlesView(SurfaceView subtitlesSurfaceView);

    void attachViews();

    void detachViews();

    boolean areViewsAttached();

    void setWindowSize(int width, int height);
}
