/*
 * Contract for items that expose a nullable trailer URL string.
 */
package io.norvaza.data.interfaces

interface ITrailerable {
    val trailerUrl: String?
}
