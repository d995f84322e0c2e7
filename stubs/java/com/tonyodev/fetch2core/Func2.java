/*
 * Stand-in for Fetch2's Func2 (com.tonyodev.fetch2core), part of the Fetch2 replacement: Fetch2 is not
 * served. Like Func, but the result may be null (for example, no download with the asked id).
 */
package com.tonyodev.fetch2core;

public interface Func2<R> {

    void call(R result);
}
