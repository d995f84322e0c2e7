/*
 * Merges LiveTv lists by id. Old entries keep their order, each merged with a same-id new entry if
 * one exists. New-only ids are appended afterwards.
 */
package io.norvaza.core.utils

import io.norvaza.data.entity.LiveTv

object MergeUtils {

    fun mergeLiveTvList(old: List<LiveTv>, new: List<LiveTv>): List<LiveTv> {
        return ArrayList<LiveTv>().apply {
            old.forEach { liveTv -> add(new.find { it.id == liveTv.id }?.let { mergeLiveTv(liveTv, it) } ?: liveTv) }

            // The lookup scans the list being built, so a repeated id in new is added only once.
            new.forEach { liveTv -> if (find { it.id == liveTv.id } == null) add(liveTv) }
        }
    }

    fun mergeLiveTv(old: LiveTv, new: LiveTv): LiveTv {
        if (old.id != new.id) throw Exception("can't merge $old and $new")
        // Mutates and returns new. Its programs become the set union with old's, dropping nulls
        // and blank titles, ordered by stop.
        return new.apply {
            programs = programs
                .union(old.programs)
                .filterNotNull()
                .filter { !it.title.isNullOrBlank() }
                .sortedBy { it.stop }
        }
    }

}
