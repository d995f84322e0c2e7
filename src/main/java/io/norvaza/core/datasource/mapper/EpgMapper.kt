package io.norvaza.core.datasource.mapper

import io.norvaza.core.utils.TimeUtils
import io.norvaza.data.entity.LiveTv
import io.norvaza.data.response.EpgXmlResponse

object EpgMapper: IMapper<List<LiveTv>, EpgXmlResponse?> {
    override fun fromRequestToResult(data: EpgXmlResponse?): List<LiveTv>? {
        val result = mutableListOf<LiveTv>()
        // The first program's channel seeds the group id, so the first row joins a group instead
        // of closing an empty one.
        var id: String? = data?.programs?.firstOrNull()?.channel
        var epgList = mutableListOf<LiveTv.Program>()

        val programs = data?.programs ?: listOf()
        programs.forEach { program: EpgXmlResponse.Program ->
            //Programs of one channel come in a row; a new channel id closes the previous group
            if(id == program.channel) {
                val name = program.title?.text
                val desc = program.description?.text
                val start = TimeUtils.getDate(program.start ?: "", "yyyyMMddHHmmss")
                val end = TimeUtils.getDate(program.stop ?: "", "yyyyMMddHHmmss")
                epgList.add(LiveTv.Program(name, desc, start, end))
            } else {
                //Check the live tv name based on tv id
                val name = data?.channels?.find { it.id == id }
                    ?.let { (it.name?.text ?: "") to it.icon?.src }
                name?.let{
                    // toList copies the programs, because epgList is cleared right after.
                    val tv = LiveTv(it.first, it.second, null, null, id = id ?: "", programs = epgList.toList())
                    result.add(tv)
                }
                id = program.channel

                //Clear epg and add new data
                epgList.clear()
                val programName = program.title?.text
                val desc = program.description?.text
                val start = TimeUtils.getDate(program.start ?: "", "yyyyMMddHHmmss")
                val end = TimeUtils.getDate(program.stop ?: "", "yyyyMMddHHmmss")
                epgList.add(LiveTv.Program(programName, desc, start, end))
            }
        }
        // No later channel closes the last group, so it is added here.
        data?.channels?.find { it.id == id }?.let {
            result.add(LiveTv(it.name?.text ?: "", it.icon?.src, null, null, id = id ?: "", programs = epgList.toList()))
        }
        // String order, so channel "10" sorts before "9".
        return result.sortedBy { it.id }
    }
}
