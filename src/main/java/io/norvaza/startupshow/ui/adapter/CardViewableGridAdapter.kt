/*
 * Shows CardViewable items in a grid of card view holders. After the base class binds a holder, it
 * is asked to adjust its width unless the adapter was built with the flag set to false.
 */
package io.norvaza.startupshow.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import io.norvaza.core.adapter.AbsSimpleAdapter
import io.norvaza.data.interfaces.CardViewable
import io.norvaza.startupshow.ui.viewholder.CardViewableViewHolder

class CardViewableGridAdapter<T : CardViewable>(
    val setAdjustWidth: Boolean = true
) : AbsSimpleAdapter<T, CardViewableViewHolder<T>>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewableViewHolder<T> =
        CardViewableViewHolder(LayoutInflater.from(parent.context), parent)

    override fun onBindViewHolder(holder: CardViewableViewHolder<T>, position: Int) {
        super.onBindViewHolder(holder, position)
        // Runs after the base bind, so the width is adjusted on the holder once it has its item.
        if (setAdjustWidth) holder.setAdjustWidth()
    }
}
