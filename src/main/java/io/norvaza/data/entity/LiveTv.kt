package io.norvaza.data.entity

import io.norvaza.data.interfaces.CardViewable
import io.norvaza.data.interfaces.IFavoritable
import io.norvaza.data.interfaces.Identifiable
import io.norvaza.data.interfaces.playable.PlayableStream
import java.io.Serializable
import java.util.Date

/**
 * Data class representing a live TV channel.
 *
 * @property name The display name of the channel.
 * @property imageUrl The URL for the channel's logo or image.
 * @property playbackProgress The current playback progress (if applicable).
 * @property streamUrl The URL for the live stream.
 * @property isFavorite A boolean indicating if the channel is marked as a favorite.
 * @property id The unique identifier for the live TV channel.
 * @property programs A list of programs for the channel.
 */
data class LiveTv(
    override val name: String,
    override val imageUrl: String?,
    override val playbackProgress: Float? = null,
    override var streamUrl: String? = null,
    override var isFavorite: Boolean = false,
    override val id: String,
    var programs: List<Program>
) : Identifiable, CardViewable, PlayableStream, IFavoritable {

    /**
     * The title of the live TV channel.
     */
    override val title: String?
        get() = name

    /**
     * The subtitle of the live TV channel, which is always null.
     */
    override val subtitle: String?
        get() = null

    /**
     * The current program for the live TV channel.
     * This is a convenience property that returns the first program in the list.
     *
     * @return The current [Program] or `null` if no programs are available.
     */
    val now: Program?
        get() = programs.firstOrNull()

    /**
     * Data class representing a TV program.
     *
     * @property title The title of the program.
     * @property description A brief description of the program.
     * @property start The start time of the program.
     * @property stop The end time of the program.
     */
    data class Program(
        val title: String?,
        val description: String?,
        val start: Date?,
        val stop: Date?
    ) : Serializable

    /**
     * Data class representing a category of live TV channels.
     *
     * @property name The name of the category.
     * @property liveTvs The list of [LiveTv] channels in this category.
     */
    data class LiveTvCategory(
        val name: String,
        val liveTvs: List<LiveTv>
    ) : Serializable {
        /**
         * Equality ignores liveTvs, so two categories with the same name are equal even when their
         * channel lists differ. Sets and map keys therefore keep one category per name.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // The class check makes null or any other type compare unequal before the cast.
            if (javaClass != other?.javaClass) return false
            other as LiveTvCategory
            return name == other.name
        }

        /**
         * Hashes only name, to stay consistent with equals.
         */
        override fun hashCode(): Int {
            return name.hashCode()
        }

        /**
         * Unlike equals, this text includes liveTvs, so it prints every channel in the category.
         */
        override fun toString(): String {
            return "LiveTvCategory(name=$name, liveTvs=$liveTvs)"
        }
    }
}
