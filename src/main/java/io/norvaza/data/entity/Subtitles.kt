/*
 * Pairs a subtitle track's language with its URL, and is Java-serializable.
 */
package io.norvaza.data.entity

import java.io.Serializable

data class Subtitles(val language: String, val url: String): Serializable
