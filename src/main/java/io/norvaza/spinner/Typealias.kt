/*
 * Function type taking an item's view, which may be null, and its position.
 */
package io.norvaza.spinner

import android.view.View

typealias ItemSelectedListener = ((View?, Int) -> Unit)
