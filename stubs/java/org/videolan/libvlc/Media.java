/*
 * Stand-in for libVLC's Media (org.videolan.libvlc): a file path or a URI. Its length is read from
 * the media itself when the player opens it (an MP4's movie header, or the segment durations of an
 * HLS playlist that has an end); until then, and for live streams, it is 0.
 */
package org.videolan.libvlc;

import android.net.Uri;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class Media {

    final Uri uri;
    private volatile long duration = 0;

    /**
     * The libVLC argument is ignored; libVLC uses it to create the native media.
     */
    public Media(LibVLC libVLC, String path) {
        this.uri = Uri.fromFile(new File(path));
    }

    public Media(LibVLC libVLC, Uri uri) {
        this.uri = uri;
    }

    public long getDuration() {
        return duration;
    }

    /**
     * Empty here; libVLC's Media.release drops its native reference.
     */
    public void release() {
    }

    /**
     * Opens the media as the engine would; throws when it cannot be read. The Cast stand-in's receiver
     * reads lengths with it too.
     */
    public void open() throws IOException {
        byte[] head = readHead(8 * 1024);
        String text = new String(head, StandardCharsets.ISO_8859_1);
        if (text.startsWith("#EXTM3U")) {
            duration = text.contains("#EXT-X-ENDLIST") ? hlsLength(text) : 0;
        } else {
            duration = mp4Length(head);
        }
    }

    private byte[] readHead(int max) throws IOException {
        InputStream in;
        if ("file".equals(uri.getScheme())) {
            in = new FileInputStream(uri.getPath());
        } else {
            HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
            if (connection.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + uri);
            }
            in = connection.getInputStream();
        }
        try (DataInputStream data = new DataInputStream(in)) {
            byte[] buffer = new byte[max];
            int total = 0;
            int read;
            while (total < max && (read = data.read(buffer, total, max - total)) > 0) {
                total += read;
            }
            byte[] head = new byte[total];
            System.arraycopy(buffer, 0, head, 0, total);
            return head;
        }
    }

    private static long hlsLength(String playlist) {
        double seconds = 0;
        for (String line : playlist.split("\n")) {
            if (line.startsWith("#EXTINF:")) {
                seconds += Double.parseDouble(line.substring(8).split(",")[0].trim());
            }
        }
        return (long) (seconds * 1000);
    }

    /** Movie header: version, flags, times, then timescale and duration (32 or 64 bit). */
    private static long mp4Length(byte[] head) {
        for (int i = 0; i + 32 < head.length; i++) {
            if (head[i] == 'm' && head[i + 1] == 'v' && head[i + 2] == 'h' && head[i + 3] == 'd') {
                int version = head[i + 4];
                int at = i + 8 + (version == 1 ? 16 : 8);
                long timescale = readUnsigned(head, at, 4);
                long length = readUnsigned(head, at + 4, version == 1 ? 8 : 4);
                return timescale == 0 ? 0 : length * 1000 / timescale;
            }
        }
        return 0;
    }

    private static long readUnsigned(byte[] bytes, int at, int size) {
        long value = 0;
        for (int i = 0; i < size && at + i < bytes.length; i++) {
            value = (value << 8) | (bytes[at + i] & 0xFF);
        }
        return value;
    }

    /** What getCurrentVideoTrack describes. */
    public static class VideoTrack {
        public final int width;
        public final int height;

        VideoTrack(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }
}
