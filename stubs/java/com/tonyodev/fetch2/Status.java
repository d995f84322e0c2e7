/*
 * Stand-in for Fetch2's Status (com.tonyodev.fetch2), part of the Fetch2 replacement: Fetch2 is not
 * served. The states a download goes through; see Fetch for when each one is used.
 */
package com.tonyodev.fetch2;

public enum Status {
    /**
     * In this stub the constants carry no int value, while Fetch2's Status gives each one an int
     * value.
     */
    NONE,
    QUEUED,
    DOWNLOADING,
    PAUSED,
    COMPLETED,
    CANCELLED,
    FAILED,
    REMOVED,
    DELETED,
    ADDED
}
