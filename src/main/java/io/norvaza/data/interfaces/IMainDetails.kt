/*
 * Detail contract: required name plus nullable year, duration, description, IMDb rating and votes.
 */
package io.norvaza.data.interfaces

interface IMainDetails {
    val name: String
    val releaseYear: Int?
    val duration: Long?
    val description: String?
    val imdbRating: Float?
    val imdbVotes: Int?
}
