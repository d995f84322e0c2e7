/*
 * Stand-in for libVLC's LibVLC (org.videolan.libvlc). The real engine is native Android code that
 * cannot load here; this one only keeps the options it was made with.
 */
package org.videolan.libvlc;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class LibVLC {

    final Context context;
    final List<String> options;

    public LibVLC(Context context, ArrayList<String> options) {
        this.context = context;
        this.options = options == null ? new ArrayList<>() : new ArrayList<>(options);
    }

    /**
     * Empty here; libVLC's release drops its native reference.
     */
    public void release() {
    }
}
