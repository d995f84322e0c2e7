/*
 * Stand-in for Fetch2's Func (com.tonyodev.fetch2core), part of the Fetch2 replacement: Fetch2 is not
 * served. A callback that receives a result; the app passes Kotlin lambdas for it.
 */
package com.tonyodev.fetch2core;

public interface Func<R> {

    void call(R result);
}
