/*
 * Holds a cell view inflated from its own layout without attaching it to the parent; it has no
 * state or bind methods.
 */
package io.norvaza.startupshow.ui.viewholder.tvguide

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import io.norvaza.startupshow.R

class TvGuideCornerViewHolder(inflater: LayoutInflater, parent: ViewGroup?) : RecyclerView.ViewHolder(inflater.inflate(R.layout.tv_giude_corner_item, parent, false))
