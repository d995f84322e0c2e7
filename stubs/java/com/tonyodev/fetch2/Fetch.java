/*
 * Stand-in for Fetch2's Fetch (com.tonyodev.fetch2), part of the Fetch2 replacement: Fetch2 is not
 * served. The members the app calls; the work is done by com.tonyodev.fetch2.fetch.FetchImpl.
 */
package com.tonyodev.fetch2;

import com.tonyodev.fetch2.fetch.FetchImpl;
import com.tonyodev.fetch2core.Func;
import com.tonyodev.fetch2core.Func2;

import java.util.List;

public abstract class Fetch {

    private static FetchConfiguration defaultConfiguration;
    private static Fetch defaultInstance;

    /** Must be called before getDefaultInstance. A later call does not change an existing instance. */
    public static synchronized void setDefaultInstanceConfiguration(FetchConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    /** Throws IllegalStateException when no configuration was set. */
    public static synchronized Fetch getDefaultInstance() {
        if (defaultInstance == null) {
            if (defaultConfiguration == null) {
                throw new IllegalStateException("Call Fetch.setDefaultInstanceConfiguration first");
            }
            defaultInstance = new FetchImpl(defaultConfiguration);
        }
        return defaultInstance;
    }

    public abstract Fetch addListener(FetchListener listener);

    public abstract Fetch enqueue(Request request, Func<Request> func, Func<Error> func2);

    public abstract Fetch getDownloads(Func<List<Download>> func);

    public abstract Fetch getDownload(int id, Func2<Download> func2);

    public abstract Fetch pause(int id);

    public abstract Fetch resume(int id);

    public abstract Fetch delete(int id);
}
