/*
 * Lists live TV categories for selection; AbsSimpleAdapter binds each Category<LiveTv> and passes
 * clicks on with it, and this class only creates SelectCategoryViewHolder rows, ignoring viewType.
 */
package io.norvaza.startupshow.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import io.norvaza.core.adapter.AbsSimpleAdapter
import io.norvaza.data.entity.LiveTv
import io.norvaza.data.entity.category.Category
import io.norvaza.startupshow.ui.viewholder.SelectCategoryViewHolder

class SelectCategoryAdapter : AbsSimpleAdapter<Category<LiveTv>, SelectCategoryViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectCategoryViewHolder =
        SelectCategoryViewHolder(LayoutInflater.from(parent.context), parent)
}
