/*
 * Describes an MP4 item with its URL, duration, subtitles and saved position, and works out from
 * these whether playback counts as finished.
 */
package io.norvaza.data.interfaces.playable

import io.norvaza.data.entity.Subtitles

interface PlayableMp4 : Playable {
  val mp4Url: String?
  val duration: Long?
  val finishedThreshold: Float

  var playbackTime: Long

  val subtitlesList: List<Subtitles>?

  val isFinished: Boolean
    get() {

      // Progress is the fraction playbackTime / duration. For example, 950 of 1000 gives 0.95,
      // which beats a threshold of 0.9. A null duration gives 0.
      val finished: Float = when {
        duration != null -> playbackTime.toFloat() / duration!!.toFloat()
        else -> 0.0f
      }

      return finished > finishedThreshold
    }
}
