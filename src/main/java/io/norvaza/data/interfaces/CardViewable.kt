/*
 * Serializable contract of nullable card fields: image URL, title, subtitle, playback progress.
 */
package io.norvaza.data.interfaces

import java.io.Serializable

interface CardViewable : Serializable {
    val imageUrl: String?
    val title: String?
    val subtitle: String?
    val playbackProgress: Float?
}
