/*
 * Turns M3U playlist text into LiveTv categories. Returns null for null text or text without
 * #EXTM3U. Entries whose tvg-type is "live" are grouped by group-title. Categories follow the
 * order in which each group is first seen.
 */
package io.norvaza.core.datasource.parser

import io.norvaza.data.entity.LiveTv

object M3uParser {

    private const val EXT_M3U = "#EXTM3U"

    private const val EXT_INF = "#EXTINF"

    private const val EXT_GROUP = "group-title"

    private const val EXT_NAME = "tvg-name"

    private const val EXT_LOGO = "tvg-logo"

    private const val EXT_ID = "tvg-id"

    private const val EXT_TYPE = "tvg-type"

    private const val LIVE = "live"

    private data class Item(val group: String, val liveTv: LiveTv)

    fun parse(data: String?): List<LiveTv.LiveTvCategory>? {
        if (data == null || !data.contains(EXT_M3U)) {
            return null
        }

        val groups = mutableSetOf<String>()
        val items = mutableListOf<Item>()

        /**
         * drop(1) discards the header text before the first #EXTINF.
         */
        data.split(EXT_INF).drop(1).forEach { item ->
            if (parseExt(item, EXT_TYPE) == LIVE) {
                // An entry without group-title falls into a category named "".
                val group = parseExt(item, EXT_GROUP) ?: ""
                val id = parseExt(item, EXT_ID) ?: ""
                val liveTv = LiveTv(
                    name = parseName(item, id) ?: "",
                    imageUrl = parseExt(item, EXT_LOGO),
                    streamUrl = parseUrl(item),
                    id = id,
                    programs = emptyList(),
                )
                groups.add(group)
                items.add(Item(group, liveTv))
            }
        }

        /**
         * Each group filters the whole item list, so the work grows with groups times items.
         */
        return groups.map { group ->
            LiveTv.LiveTvCategory(
                group,
                items.filter { it.group == group }.map { it.liveTv })
        }
    }

    /**
     * Returns the text inside the first quotes after the attribute name, so tvg-id="abc" gives
     * "abc".
     */
    private fun parseExt(data: String, ext: String): String? {
        return data
            .split(ext)
            .getOrNull(1)
            ?.split("\"")
            ?.getOrNull(1)
    }

    /**
     * The stream URL is taken as the line right after the #EXTINF attribute line.
     */
    private fun parseUrl(data: String): String? {
        return data
            .split("\n")
            .getOrNull(1)
    }

    /**
     * The greedy regex removes everything from the first =" through the last quote before a comma.
     * For example, tvg-id="x" tvg-name="A",Channel One leaves "Channel One". The text is then cut
     * at the id when one exists, and surrounding '(' and spaces are trimmed.
     */
    private fun parseName(data: String, id: String): String? {
        return data
            .split("\n")
            .firstOrNull()
            ?.split("=\"(.*)\".?,".toRegex())
            ?.last()
            ?.let { if (id.isEmpty()) listOf(it) else it.split(id) }
            ?.firstOrNull()
            ?.trim('(', ' ')
    }
}
