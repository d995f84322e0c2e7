/*
 * Playable variant that exposes only a nullable stream URL.
 */
package io.norvaza.data.interfaces.playable

interface PlayableStream : Playable {
  val streamUrl: String?
}
