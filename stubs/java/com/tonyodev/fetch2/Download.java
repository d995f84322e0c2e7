/*
 * Stand-in for Fetch2's Download (com.tonyodev.fetch2), part of the Fetch2 replacement: Fetch2 is not
 * served. An unchangeable snapshot of one download, taken when an event or query answer was made.
 */
package com.tonyodev.fetch2;

public final class Download {

    private final int id;
    private final String url;
    private final String file;
    private final Status status;
    private final Error error;
    private final long downloaded;
    private final long total;

    public Download(int id, String url, String file, Status status, Error error, long downloaded, long total) {
        this.id = id;
        this.url = url;
        this.file = file;
        this.status = status;
        this.error = error;
        this.downloaded = downloaded;
        this.total = total;
    }

    public int getId() {
        return id;
    }

    public String getFile() {
        return file;
    }

    public Status getStatus() {
        return status;
    }

    /** Bytes written to the file so far. */
    public long getDownloaded() {
        return downloaded;
    }

    /** Size of the whole file in bytes, or -1 while it is not known. */
    public long getTotal() {
        return total;
    }

    @Override
    public String toString() {
        return "Download(id=" + id + ", status=" + status + ", error=" + error + ", downloaded=" + downloaded
                + ", total=" + total + ", url=" + url + ", file=" + file + ")";
    }
}
