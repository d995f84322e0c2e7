/*
 * Fragment base that refreshes on each resume and on each update broadcast while resumed.
 */
package io.norvaza.startupshow.ui.fragment.base

import io.norvaza.core.background.UpdateBroadcastReceiver

abstract class AbsRefreshableFragment : AbsFragment() {

    /**
     * One lazily created instance, so onPause unregisters the same receiver that onResume
     * registered.
     */
    private val updateBroadcastReceiver by lazy {
        UpdateBroadcastReceiver { refresh() }
    }

    override fun onResume() {
        super.onResume()

        context?.let { updateBroadcastReceiver.register(it) }

        refresh()
    }

    override fun onPause() {
        super.onPause()

        context?.unregisterReceiver(updateBroadcastReceiver)
    }

    abstract fun refresh()
}
