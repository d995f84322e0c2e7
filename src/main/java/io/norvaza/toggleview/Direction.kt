/*
 * Selects which corners of an item background are rounded.
 */
package io.norvaza.toggleview

enum class Direction {
    LEFT,
    RIGHT,
    ROUND,
    NONE
}
