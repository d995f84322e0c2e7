/*
 * Function type that receives the new value after a button click.
 */
package io.norvaza.increment

typealias IncrementCallback = (Int) -> Unit
