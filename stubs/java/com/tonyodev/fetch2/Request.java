/*
 * Stand-in for Fetch2's Request (com.tonyodev.fetch2), part of the Fetch2 replacement: Fetch2 is not
 * served. What to download and where to save it. The id depends only on url and file, so building the
 * same request again (also in a later process) gives the same id.
 */
package com.tonyodev.fetch2;

public final class Request {

    private final String url;
    private final String file;
    private final int id;

    public Request(String url, String file) {
        this.url = url;
        this.file = file;
        this.id = 31 * String.valueOf(url).hashCode() + String.valueOf(file).hashCode();
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getFile() {
        return file;
    }

    @Override
    public String toString() {
        return "Request(id=" + id + ", url=" + url + ", file=" + file + ")";
    }
}
