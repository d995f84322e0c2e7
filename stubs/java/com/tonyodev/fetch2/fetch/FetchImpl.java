/*
 * Stand-in for Fetch2's Fetch implementation, the core of the Fetch2 replacement: Fetch2 is not
 * served. It really downloads: each request's url is fetched with HttpURLConnection (https uses the
 * default SSL context, so a JVM trust store setting applies) into the request's file on a background
 * thread, at most "concurrent limit" at once; the others wait QUEUED in the order they were enqueued.
 * Listener callbacks and query answers are delivered on the main thread. State lives in memory only:
 * one instance per process, nothing survives a restart.
 *
 * Events: enqueue sends onAdded, onQueued; a transfer sends onStarted, then onDownloadBlockUpdated and
 * onProgress about twice a second, then onCompleted or onError. pause sends onPaused, resume
 * onResumed, delete onDeleted. onWaitingNetwork, onCancelled and onRemoved are never sent. getDownloads
 * answers through GetDownloadsRunnable.
 */
package com.tonyodev.fetch2.fetch;

import android.os.Handler;
import android.os.Looper;

import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Error;
import com.tonyodev.fetch2.Fetch;
import com.tonyodev.fetch2.FetchConfiguration;
import com.tonyodev.fetch2.FetchListener;
import com.tonyodev.fetch2.Request;
import com.tonyodev.fetch2.Status;

import com.tonyodev.fetch2core.DownloadBlock;
import com.tonyodev.fetch2core.Func;
import com.tonyodev.fetch2core.Func2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class FetchImpl extends Fetch {

    private static final int CONNECT_TIMEOUT_MS = 15_000;
    private static final int READ_TIMEOUT_MS = 30_000;
    /**
     * Fixed in this stub at half a second; in Fetch2 the progress reporting interval is a
     * FetchConfiguration setting.
     */
    private static final long PROGRESS_INTERVAL_NS = 500_000_000L;

    /** Why a running transfer was told to stop. */
    private enum StopRequest { NONE, PAUSE, DELETE }

    /** The changing state of one download. Fields are guarded by the Fetch instance's lock. */
    private static final class Entry {
        final int id;
        final String url;
        final String file;
        Status status = Status.NONE;
        Error error = Error.NONE;
        long downloaded;
        long total = -1;
        /** True once paused: the next transfer continues the partial file with a Range request. */
        boolean continueFile;
        volatile StopRequest stopRequest = StopRequest.NONE;
        volatile HttpURLConnection connection;

        Entry(int id, String url, String file) {
            this.id = id;
            this.url = url;
            this.file = file;
        }

        Download snapshot() {
            return new Download(id, url, file, status, error, downloaded, total);
        }
    }

    /** Thrown for failures writing the file, so they are told apart from network failures. */
    private static final class FileWriteException extends IOException {
        FileWriteException(String message, Throwable cause) {
            super(message, cause);
        }
    }

    /** Thrown when the server answers with a status code other than 2xx. */
    private static final class HttpStatusException extends IOException {
        HttpStatusException(String message) {
            super(message);
        }
    }

    private interface ListenerCall {
        void deliver(FetchListener listener);
    }

    private final int concurrentLimit;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<FetchListener> listeners = new CopyOnWriteArrayList<>();
    private final ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "fetch-download");
        thread.setDaemon(true);
        return thread;
    });
    /** Known downloads in enqueue order; guarded by this. */
    private final Map<Integer, Entry> downloads = new LinkedHashMap<>();
    /** Entries whose transfer thread has not finished yet (also after pause or delete); guarded by this. */
    private final Map<Integer, Entry> running = new HashMap<>();

    public FetchImpl(FetchConfiguration configuration) {
        this.concurrentLimit = configuration.getConcurrentLimit();
    }

    @Override
    public Fetch addListener(FetchListener listener) {
        listeners.add(listener);
        return this;
    }

    /**
     * Adds the request and queues it. func gets the request once it is queued; func2 gets an error when
     * the request is refused (url not http(s), or no file path). A request whose download is already
     * queued or running is accepted without change; a paused one is resumed; a failed or completed one
     * is downloaded again from the start.
     */
    @Override
    public Fetch enqueue(final Request request, final Func<Request> func, final Func<Error> func2) {
        if (!isValid(request)) {
            if (func2 != null) {
                mainHandler.post(() -> func2.call(Error.INVALID_REQUEST));
            }
            return this;
        }
        synchronized (this) {
            Entry existing = downloads.get(request.getId());
            if (existing != null && existing.status == Status.PAUSED) {
                resumeLocked(existing);
            } else if (existing == null
                    || (existing.status != Status.QUEUED && existing.status != Status.DOWNLOADING)) {
                Entry entry = new Entry(request.getId(), request.getUrl(), request.getFile());
                downloads.remove(entry.id);
                downloads.put(entry.id, entry);
                entry.status = Status.ADDED;
                final Download added = entry.snapshot();
                dispatch(listener -> listener.onAdded(added));
                entry.status = Status.QUEUED;
                final Download queued = entry.snapshot();
                // This stub always passes false for waitingOnNetwork, because it has no network
                // type to wait for; Fetch2 uses the flag for a request that is waiting on its
                // network type.
                dispatch(listener -> listener.onQueued(queued, false));
            }
            if (func != null) {
                mainHandler.post(() -> func.call(request));
            }
            startWaitingLocked();
        }
        return this;
    }

    /** Answers with every known download, in enqueue order. */
    @Override
    public Fetch getDownloads(final Func<List<Download>> func) {
        final List<Download> result = new ArrayList<>();
        synchronized (this) {
            for (Entry entry : downloads.values()) {
                result.add(entry.snapshot());
            }
        }
        mainHandler.post(new GetDownloadsRunnable(func, Collections.unmodifiableList(result)));
        return this;
    }

    /** Answers with the download, or null when there is none with this id. */
    @Override
    public Fetch getDownload(int id, final Func2<Download> func2) {
        final Download result;
        synchronized (this) {
            Entry entry = downloads.get(id);
            result = entry == null ? null : entry.snapshot();
        }
        mainHandler.post(() -> func2.call(result));
        return this;
    }

    /** Pauses a queued or running download; the partial file is kept. Other states: no effect. */
    @Override
    public Fetch pause(int id) {
        synchronized (this) {
            Entry entry = downloads.get(id);
            if (entry == null || (entry.status != Status.QUEUED && entry.status != Status.DOWNLOADING)) {
                return this;
            }
            if (entry.status == Status.DOWNLOADING) {
                requestStop(entry, StopRequest.PAUSE);
            }
            entry.status = Status.PAUSED;
            entry.continueFile = true;
            final Download paused = entry.snapshot();
            dispatch(listener -> listener.onPaused(paused));
            startWaitingLocked();
        }
        return this;
    }

    /** Queues a paused download again; it continues where it stopped. Other states: no effect. */
    @Override
    public Fetch resume(int id) {
        synchronized (this) {
            Entry entry = downloads.get(id);
            if (entry != null && entry.status == Status.PAUSED) {
                resumeLocked(entry);
                startWaitingLocked();
            }
        }
        return this;
    }

    /** Stops the download if it runs, deletes its file and forgets it. */
    @Override
    public Fetch delete(int id) {
        synchronized (this) {
            Entry entry = downloads.remove(id);
            if (entry == null) {
                return this;
            }
            if (running.get(id) == entry) {
                // The transfer thread deletes the file again once it has closed it.
                requestStop(entry, StopRequest.DELETE);
            }
            new File(entry.file).delete();
            entry.status = Status.DELETED;
            final Download deleted = entry.snapshot();
            dispatch(listener -> listener.onDeleted(deleted));
            startWaitingLocked();
        }
        return this;
    }

    // ---- scheduling (callers hold the lock) ----

    private void resumeLocked(Entry entry) {
        entry.status = Status.QUEUED;
        final Download resumed = entry.snapshot();
        dispatch(listener -> listener.onResumed(resumed));
    }

    /** Starts queued downloads while fewer than the limit run. */
    private void startWaitingLocked() {
        for (final Entry entry : downloads.values()) {
            if (running.size() >= concurrentLimit) {
                return;
            }
            // An entry whose previous transfer is still winding down waits for it to end.
            if (entry.status == Status.QUEUED && !running.containsKey(entry.id)) {
                entry.status = Status.DOWNLOADING;
                entry.error = Error.NONE;
                entry.stopRequest = StopRequest.NONE;
                running.put(entry.id, entry);
                executor.execute(() -> transfer(entry));
            }
        }
    }

    private void requestStop(Entry entry, StopRequest stopRequest) {
        entry.stopRequest = stopRequest;
        final HttpURLConnection connection = entry.connection;
        if (connection != null) {
            // Closing the connection wakes a read that is waiting for data. Done off the caller's
            // thread, which is usually the main thread.
            executor.execute(connection::disconnect);
        }
    }

    private void dispatch(final ListenerCall call) {
        mainHandler.post(() -> {
            for (FetchListener listener : listeners) {
                call.deliver(listener);
            }
        });
    }

    // ---- the transfer, on a background thread ----

    private void transfer(Entry entry) {
        boolean completed = false;
        Error error = Error.NONE;
        Throwable failure = null;
        OutputStream out = null;
        HttpURLConnection connection = null;
        try {
            File file = new File(entry.file);
            File parent = file.getAbsoluteFile().getParentFile();
            if (parent != null && !parent.isDirectory() && !parent.mkdirs() && !parent.isDirectory()) {
                throw new FileWriteException("Cannot create directory " + parent, null);
            }
            long offset;
            long knownTotal;
            synchronized (this) {
                offset = entry.continueFile && file.isFile() ? file.length() : 0;
                knownTotal = entry.total;
            }

            connection = open(entry, offset);
            int code = connection.getResponseCode();
            if (code == 416 && offset > 0) {
                // The range starts at or past the end: the partial file may already be whole.
                connection.disconnect();
                if (offset == knownTotal) {
                    synchronized (this) {
                        entry.downloaded = offset;
                    }
                    completed = true;
                    return;
                }
                offset = 0;
                connection = open(entry, 0);
                code = connection.getResponseCode();
            }
            if (code < 200 || code > 299) {
                throw new HttpStatusException("HTTP " + code + " for " + entry.url);
            }
            boolean append = offset > 0 && code == HttpURLConnection.HTTP_PARTIAL;
            if (!append) {
                offset = 0;
            }
            long length = connection.getContentLengthLong();
            long total = length >= 0 ? offset + length : -1;

            synchronized (this) {
                if (entry.stopRequest != StopRequest.NONE) {
                    return;
                }
                entry.downloaded = offset;
                entry.total = total;
                final Download started = entry.snapshot();
                final List<DownloadBlock> blocks =
                        Collections.singletonList(new DownloadBlock(entry.id, offset));
                // This stub always reports a single block that starts at the offset; Fetch2
                // reports several blocks when it downloads a file in parallel parts.
                dispatch(listener -> listener.onStarted(started, blocks, 1));
            }

            try {
                out = new FileOutputStream(file, append);
            } catch (IOException e) {
                throw new FileWriteException("Cannot write " + file, e);
            }
            InputStream in = connection.getInputStream();
            byte[] buffer = new byte[16 * 1024];
            long startNs = System.nanoTime();
            long lastReportNs = startNs;
            long bytesThisTransfer = 0;
            int read;
            while ((read = in.read(buffer)) != -1) {
                if (entry.stopRequest != StopRequest.NONE) {
                    return;
                }
                try {
                    out.write(buffer, 0, read);
                } catch (IOException e) {
                    throw new FileWriteException("Cannot write " + file, e);
                }
                bytesThisTransfer += read;
                long now = System.nanoTime();
                synchronized (this) {
                    entry.downloaded += read;
                    if (now - lastReportNs >= PROGRESS_INTERVAL_NS && entry.stopRequest == StopRequest.NONE) {
                        lastReportNs = now;
                        reportProgressLocked(entry, bytesThisTransfer, now - startNs);
                    }
                }
            }
            try {
                out.flush();
            } catch (IOException e) {
                throw new FileWriteException("Cannot write " + file, e);
            }
            synchronized (this) {
                if (entry.total >= 0 && entry.downloaded != entry.total) {
                    throw new IOException("Expected " + entry.total + " bytes but got " + entry.downloaded);
                }
            }
            completed = true;
        } catch (IOException e) {
            if (entry.stopRequest == StopRequest.NONE) {
                failure = e;
                error = classify(e);
            }
        } catch (RuntimeException e) {
            failure = e;
            error = Error.UNKNOWN;
        } finally {
            closeQuietly(out);
            if (connection != null) {
                connection.disconnect();
            }
            finish(entry, completed, error, failure);
        }
    }

    private HttpURLConnection open(Entry entry, long offset) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(entry.url).openConnection();
        connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
        connection.setReadTimeout(READ_TIMEOUT_MS);
        connection.setInstanceFollowRedirects(true);
        if (offset > 0) {
            connection.setRequestProperty("Range", "bytes=" + offset + "-");
        }
        entry.connection = connection;
        if (entry.stopRequest != StopRequest.NONE) {
            // Stopped while the connection was being made: make the next call on it fail.
            connection.disconnect();
        }
        return connection;
    }

    private void reportProgressLocked(Entry entry, long bytesThisTransfer, long elapsedNs) {
        final long bytesPerSecond = elapsedNs > 0 ? bytesThisTransfer * 1_000_000_000L / elapsedNs : 0;
        final long eta = entry.total >= 0 && bytesPerSecond > 0
                ? (entry.total - entry.downloaded) * 1000 / bytesPerSecond
                : -1;
        final Download progress = entry.snapshot();
        final DownloadBlock block = new DownloadBlock(entry.id, entry.downloaded);
        dispatch(listener -> {
            listener.onDownloadBlockUpdated(progress, block, 1);
            listener.onProgress(progress, eta, bytesPerSecond);
        });
    }

    /** Runs when a transfer thread is done, whatever the outcome. */
    private synchronized void finish(Entry entry, boolean completed, final Error error, final Throwable failure) {
        entry.connection = null;
        if (running.get(entry.id) == entry) {
            running.remove(entry.id);
        }
        StopRequest stopRequest = entry.stopRequest;
        if (stopRequest == StopRequest.DELETE) {
            new File(entry.file).delete();
        } else if (stopRequest == StopRequest.NONE) {
            if (completed) {
                entry.status = Status.COMPLETED;
                if (entry.total < 0) {
                    entry.total = entry.downloaded;
                }
                final Download done = entry.snapshot();
                dispatch(listener -> listener.onCompleted(done));
            } else {
                entry.status = Status.FAILED;
                entry.error = error;
                final Download failed = entry.snapshot();
                dispatch(listener -> listener.onError(failed, error, failure));
            }
        }
        // A paused entry already reported PAUSED; it may even be queued again by now.
        entry.stopRequest = StopRequest.NONE;
        startWaitingLocked();
    }

    // ---- helpers ----

    private static boolean isValid(Request request) {
        if (request == null || request.getFile() == null || request.getFile().isEmpty()) {
            return false;
        }
        try {
            String protocol = new URL(request.getUrl()).getProtocol();
            return "http".equals(protocol) || "https".equals(protocol);
        } catch (MalformedURLException e) {
            return false;
        }
    }

    private static Error classify(IOException e) {
        if (e instanceof FileWriteException) {
            return Error.FILE_NOT_WRITABLE;
        }
        if (e instanceof HttpStatusException) {
            return Error.HTTP_NOT_SUCCESSFUL;
        }
        if (e instanceof SocketTimeoutException) {
            return Error.CONNECTION_TIMED_OUT;
        }
        if (e instanceof UnknownHostException) {
            return Error.UNKNOWN_HOST;
        }
        return Error.CONNECTION_FAILED;
    }

    private static void closeQuietly(OutputStream out) {
        if (out != null) {
            try {
                out.close();
            } catch (IOException ignored) {
                // Nothing more can be done with the file here.
            }
        }
    }
}
