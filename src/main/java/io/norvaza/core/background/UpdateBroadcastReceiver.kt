/*
 * Turns a named app broadcast into a plain callback. The companion's sendBroadcast fires the
 * action from any Context, and each instance passed to register runs its lambda for every matching
 * broadcast.
 */
package io.norvaza.core.background

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

class UpdateBroadcastReceiver(
    private val onReceive: () -> Unit,
) : BroadcastReceiver() {
    companion object {
        private const val ACTION_BROADCAST_UPDATE = "ACTION_BROADCAST_UPDATE"

        private val intentFilter = IntentFilter(ACTION_BROADCAST_UPDATE)

        fun sendBroadcast(context: Context) {
            context.sendBroadcast(Intent(ACTION_BROADCAST_UPDATE))
        }
    }

    /**
     * Both arguments are ignored, so the callback gets no data from the broadcast.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        onReceive()
    }

    fun register(context: Context) {
        context.registerReceiver(this, intentFilter)
    }
}
