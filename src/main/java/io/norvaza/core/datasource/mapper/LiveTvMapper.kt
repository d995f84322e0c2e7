/*
 * Converts live TV API responses into LiveTv entities. Info and search responses both go through
 * the shared mapLiveTv, which drops null items, defaults a missing id or name to an empty string
 * and keeps at most the now and next programs. ProgramMapper converts standalone EPG program lists
 * with the same time parsing. epgToIds and tvToIds join ids with commas.
 */
package io.norvaza.core.datasource.mapper

import io.norvaza.core.utils.ifNotEmpty
import io.norvaza.core.utils.TimeUtils
import io.norvaza.data.entity.LiveTv
import io.norvaza.data.response.base.EpgProgram
import io.norvaza.data.response.base.LiveTvItemInfo
import io.norvaza.data.response.info.LiveTvInfosResponse
import io.norvaza.data.response.search.LiveTvSearchResponse

object LiveTvMapper: IMapper<List<LiveTv>, LiveTvInfosResponse?> {
    private const val NOW = "now"
    private const val NEXT = "next"

    object Search: IMapper<List<LiveTv>, LiveTvSearchResponse?> {
        override fun fromRequestToResult(data: LiveTvSearchResponse?): List<LiveTv>? {
            return data?.data?.let { mapLiveTv(it) }
        }
    }

    object ProgramMapper: IMapper<List<LiveTv.Program>, List<EpgProgram>?> {
        override fun fromRequestToResult(data: List<EpgProgram>?): List<LiveTv.Program>? {
            return data?.filterNotNull()?.map {
                val name = it.title
                val desc = it.desc
                val start = it.start?.let { s -> TimeUtils.getDate(s, "yyyyMMddHHmmss") }
                val end = it.stop?.let { s -> TimeUtils.getDate(s, "yyyyMMddHHmmss") }
                LiveTv.Program(name, desc, start, end)
            }
        }
    }

    override fun fromRequestToResult(data: LiveTvInfosResponse?): List<LiveTv>? {
        return data?.data?.let {
            mapLiveTv(it)
        }
    }

    private fun mapLiveTv(data: List<LiveTvItemInfo?>): List<LiveTv> {
        return data.filterNotNull().map {
            val id = it.id ?: ""
            val name = it.name ?: ""
            val logo = it.logo
            // listOfNotNull drops a missing entry, so a channel with only a current program gets a
            // one-item list, and a channel with neither gets an empty one.
            val epg = listOfNotNull(
                mapProgram(it.now?.get(NOW)),
                mapProgram(it.now?.get(NEXT))
            )

            LiveTv(name, imageUrl = logo, id = id, programs = epg)
        }
    }

    private fun mapProgram(data: LiveTvItemInfo.Program?): LiveTv.Program? {
        if(data == null) return null
        val name = data.title
        val desc = data.desc
        // Times are parsed with the yyyyMMddHHmmss pattern; a null start or stop stays null
        // instead of being parsed as an empty string.
        val start = data.start?.let { TimeUtils.getDate(it, "yyyyMMddHHmmss") }
        val end = data.stop?.let { TimeUtils.getDate(it, "yyyyMMddHHmmss") }

        return LiveTv.Program(name, desc, start, end)
    }

    fun epgToIds(epgList: List<String>): String? {
        // For example, ids a, b and c give "a,b,c". reduce is only reached through ifNotEmpty,
        // since reduce throws on an empty list.
        return epgList.ifNotEmpty()?.reduce { acc, s ->  "$acc$SPLITTER$s"}
    }

    fun tvToIds(tvList: List<LiveTv>): String? {
        val ids = tvList.map { it.id }
        return ids.ifNotEmpty()?.reduce { acc, s ->  "$acc$SPLITTER$s"}
    }

    private const val SPLITTER = ","
}
