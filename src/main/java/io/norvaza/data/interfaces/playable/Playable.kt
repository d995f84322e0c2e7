/*
 * Marker type that all playable content types in this package extend.
 */
package io.norvaza.data.interfaces.playable

interface Playable
