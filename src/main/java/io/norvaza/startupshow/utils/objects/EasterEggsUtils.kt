/*
 * Shows joke alert dialogs when a message matches certain trigger words; the three checks are
 * independent, so one message can open more than one dialog.
 */
package io.norvaza.startupshow.utils.objects

import android.content.Context
import java.util.Locale

object EasterEggsUtils  {

    fun tryShowDialog(context: Context, message: String) {
        // Exact, case-sensitive comparison against the whole message.
        if (message == "HESOYAM") {
            DialogUtils.Alert(context)
                .setTitle("Congratulations!")
                .setMessage("You received Health, Armor, \$250k, Repairs car.")
                .show()
        }

        // Lowercases and splits on single spaces, so this matches only a whole word, while the
        // check below matches any substring.
        if (message.lowercase(Locale.ROOT).split(" ").contains("milf")) {
            DialogUtils.Alert(context)
                .setTitle("Wow!")
                .setMessage("Does your mother know what you are looking for?")
                .setPositiveButton("Yes") { dialog, _ -> dialog.dismiss() }
                .show()
        }

        if (message.lowercase(Locale.ROOT).contains("hentai")) {
            DialogUtils.Alert(context)
                .setTitle("Omae wa mou shindeiru!")
                .setPositiveButton("Nani?") { dialog, _ -> dialog.dismiss() }
                .show()
        }
    }
}
