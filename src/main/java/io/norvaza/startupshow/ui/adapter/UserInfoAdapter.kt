/*
 * Shows string pairs in a list, creating each row's view holder here as a UserInfoViewHolder from
 * the parent's context; everything else is inherited from AbsSimpleAdapter.
 */
package io.norvaza.startupshow.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import io.norvaza.core.adapter.AbsSimpleAdapter
import io.norvaza.startupshow.ui.viewholder.UserInfoViewHolder

class UserInfoAdapter : AbsSimpleAdapter<Pair<String, String>, UserInfoViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserInfoViewHolder =
        UserInfoViewHolder(parent.context, LayoutInflater.from(parent.context), parent)
}
