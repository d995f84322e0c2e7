/*
 * Stand-in for Fetch2's FetchConfiguration (com.tonyodev.fetch2), part of the Fetch2 replacement:
 * Fetch2 is not served. The only setting kept is how many downloads may run at once.
 */
package com.tonyodev.fetch2;

import android.content.Context;

public final class FetchConfiguration {

    private final int concurrentLimit;

    private FetchConfiguration(int concurrentLimit) {
        this.concurrentLimit = concurrentLimit;
    }

    public int getConcurrentLimit() {
        return concurrentLimit;
    }

    public static final class Builder {

        private int concurrentLimit = 1;

        /** The context is accepted for the familiar call shape; nothing here needs it. */
        public Builder(Context context) {
        }

        /** Values below 1 count as 1. */
        public Builder setDownloadConcurrentLimit(int limit) {
            concurrentLimit = Math.max(1, limit);
            return this;
        }

        public FetchConfiguration build() {
            return new FetchConfiguration(concurrentLimit);
        }
    }
}
