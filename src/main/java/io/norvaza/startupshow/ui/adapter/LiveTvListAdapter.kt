/*
 * Shows LiveTv items in a list; all binding and click wiring comes from AbsSimpleAdapter, and
 * every row uses the same LiveTvItemViewHolder regardless of viewType.
 */
package io.norvaza.startupshow.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import io.norvaza.core.adapter.AbsSimpleAdapter
import io.norvaza.data.entity.LiveTv
import io.norvaza.startupshow.ui.viewholder.LiveTvItemViewHolder

class LiveTvListAdapter : AbsSimpleAdapter<LiveTv, LiveTvItemViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LiveTvItemViewHolder =
        LiveTvItemViewHolder(LayoutInflater.from(parent.context), parent)
}
