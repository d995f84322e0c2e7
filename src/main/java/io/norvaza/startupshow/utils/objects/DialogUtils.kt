/*
 * Builds and shows the app's alert and list dialogs, grouped by screen into nested objects. Most
 * groups extend AbsDialogManager, which keeps one Dialog per group. Each show method is
 * synchronized, returns early while that group's dialog is still showing, then stores the new
 * dialog so destroyDialog can dismiss it later. Alert is the shared builder: it applies the popup
 * theme and, on show, tints the buttons with the branding color. Link keeps its own two fields
 * instead of the shared one, so its list and error dialogs are guarded separately.
 */
package io.norvaza.startupshow.utils.objects

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import io.norvaza.core.utils.isTrue
import io.norvaza.data.entity.LiveTv
import io.norvaza.data.entity.category.Category
import io.norvaza.data.enumes.NetworkErrorType
import io.norvaza.data.enumes.PlayerErrorType
import io.norvaza.startupshow.R
import io.norvaza.startupshow.ui.activity.LinkActivity
import io.norvaza.startupshow.ui.dialog.DropListDialog
import io.norvaza.startupshow.ui.dialog.SelectCategoriesDialog
import io.norvaza.startupshow.ui.fragment.home.HomeFragment
import timber.log.Timber

object DialogUtils {

    /**
     * Puts the message in the title slot, not the body, and adds one positive button whose click
     * runs onAgree when given. Returns the dialog unshown, so each caller must call show() itself.
     */
    private fun createOkDialog(
        context: Context,
        message: String,
        cancelable: Boolean = true,
        onAgree: (() -> Unit)? = null,
        @StringRes positiveTextId: Int = R.string.ok
    ): AlertDialog {
        return Alert(context).setTitle(message).setCancelable(cancelable)
            .setPositiveButton(positiveTextId) { _, _ ->
                onAgree?.invoke()
            }.create()
    }

    /**
     * Every dialog built in this object goes through this builder with the AppTheme_PopUp style,
     * so each gets the branding tint below.
     */
    class Alert(context: Context) : AlertDialog.Builder(context, R.style.AppTheme_PopUp) {
        override fun create(): AlertDialog {
            val dialog = super.create()

            // Tint the dialog buttons with the branding color, if one is set
            dialog.setOnShowListener {
                // The tint runs in the show listener because AppCompat dialog buttons are only
                // created once the dialog is shown. When getColor() returns null, the buttons keep
                // their theme colors.
                BrandingUtils.getColor()?.let { color ->
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(color)
                    dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(color)
                    dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(color)
                }
            }

            return dialog
        }
    }

    /**
     * Each nested object that extends this class is its own singleton instance, so each group has
     * its own dialog field. A Search dialog does not block an Error dialog.
     */
    abstract class AbsDialogManager {
        protected var dialog: Dialog? = null

        /**
         * Holds the same lock as the synchronized show methods in that object. Clearing the field
         * after dismiss lets the next show call pass its isShowing guard. Does nothing when no
         * dialog is stored.
         */
        @Synchronized
        fun destroyDialog() {
            dialog?.dismiss()
            dialog = null
        }
    }

    object Home : AbsDialogManager() {
        @Synchronized
        fun showHomeTypeDialog(context: Context, onType: (HomeFragment.Type) -> Unit) {
            // A second call while the first dialog is on screen is ignored, so the earlier onType
            // callback stays in effect.
            if (dialog?.isShowing.isTrue()) return

            val title = context.getString(R.string.select_type)
            // Items are listed in enum order, so a list position maps straight back to the
            // constant. For example, tapping position 1 calls onType(values()[1]).
            val items = HomeFragment.Type.values().map { context.getString(it.titleResId) }
            val onSelect = { selected: Int -> onType(HomeFragment.Type.values()[selected]) }
            dialog = DropListDialog(context, title, items, onSelect).apply { show() }
        }

        @Synchronized
        fun showHomeCategoriesDialog(
            context: Context,
            categories: List<String>,
            onCategory: (Int) -> Unit
        ) {
            if (dialog?.isShowing.isTrue()) return

            val title = context.getString(R.string.select_category)
            // Shows categories as given; onCategory receives the tapped index into that same list.
            dialog = DropListDialog(context, title, categories, onCategory).apply { show() }
        }

        @Synchronized
        fun showMyListTypeDialog(context: Context, onType: (HomeFragment.MyListType) -> Unit) {
            if (dialog?.isShowing.isTrue()) return

            val title = context.getString(R.string.select_type)
            val items = HomeFragment.MyListType.values().map { context.getString(it.titleResId) }
            val onSelect = { selected: Int -> onType(HomeFragment.MyListType.values()[selected]) }
            dialog = DropListDialog(context, title, items, onSelect).apply { show() }
        }

        @Synchronized
        fun showTvWarningDialog(context: Context) {
            if (dialog?.isShowing.isTrue()) return

            val message = context.getString(R.string.dialog_tv_warning)
            // The dialog is not cancelable and has no callback, so only its OK button closes it.
            dialog = createOkDialog(context, message, false).apply { show() }
        }

        @Synchronized
        fun showHomeExitDialog(context: Context, onAgree: () -> Unit) {
            // Unlike the other Home methods, this one neither checks nor stores dialog. Repeated
            // calls each open a new dialog, and destroyDialog does not reach it.
            Alert(context)
                .setTitle(R.string.exit_dialog)
                .setPositiveButton(R.string.yes) { _, _ -> onAgree() }
                .setNegativeButton(R.string.no) { _, _ -> }
                .show()
        }
    }

    /**
     * Does not extend AbsDialogManager and has no destroy method. homeTypeDialog and errorDialog
     * are guarded independently, so both can be on screen at once.
     */
    object Link {
        private var homeTypeDialog: DropListDialog? = null
        private var errorDialog: AlertDialog? = null

        @Synchronized
        fun showHomeTypeDialog(context: Context, onType: (LinkActivity.Type) -> Unit) {
            if (homeTypeDialog?.isShowing.isTrue()) return

            val title = context.getString(R.string.select_type)
            val items = LinkActivity.Type.values().map { context.getString(it.titleResId) }
            val onSelect = { selected: Int -> onType(LinkActivity.Type.values()[selected]) }
            homeTypeDialog = DropListDialog(context, title, items, onSelect).apply { show() }
        }

        @Synchronized
        fun showErrorDialog(context: Context, onAgree: () -> Unit) {
            if (errorDialog?.isShowing.isTrue()) return

            val title = context.getString(R.string.error)
            // The lambda reads errorDialog when the button is clicked, at which point it holds the
            // dialog assigned below.
            val onAgreeClick = { _: DialogInterface, _: Int ->
                errorDialog?.dismiss()
                onAgree()
            }
            // Builder.show() creates the dialog through Alert.create, so the tint applies, and it
            // returns the dialog stored here for the guard.
            errorDialog = Alert(context).setTitle(title)
                .setPositiveButton(context.getString(R.string.ok), onAgreeClick).show()
        }
    }

    object Error : AbsDialogManager() {

        @Synchronized
        fun showErrorDialog(
            context: Context,
            networkErrorType: NetworkErrorType,
            onAgree: (() -> Unit)? = null
        ) {
            if (dialog?.isShowing.isTrue()) return

            // Only AUTH_ERROR is cancelable and passes onAgree; the other cases show an OK button
            // with no callback. AUTH_ERROR and API_ERROR prefer the message carried by the type
            // and fall back to a string resource.
            dialog =  when (networkErrorType) {
                NetworkErrorType.NETWORK_ERROR -> {
                    val message = context.getString(R.string.network_error)
                    createOkDialog(context, message, false)
                }
                NetworkErrorType.HOST_ERROR -> {
                    val message = context.getString(R.string.host_error)
                    createOkDialog(context, message, false)
                }
                NetworkErrorType.SERVER_ERROR -> {
                    val message = context.getString(R.string.server_error)
                    createOkDialog(context, message, false)
                }
                NetworkErrorType.AUTH_ERROR -> {
                    val message = networkErrorType.message ?: context.getString(R.string.auth_error)
                    createOkDialog(context, message, true, onAgree)
                }
                NetworkErrorType.API_ERROR -> {
                    val message = networkErrorType.message ?: context.getString(R.string.api_error)
                    createOkDialog(context, message, false)
                }
                NetworkErrorType.TIMEOUT_ERROR -> {
                    val message = context.getString(R.string.timeout_error)
                    createOkDialog(context, message, false)
                }
                else -> {
                    // Returns before the assignment, so for any other type the stored dialog is
                    // left unchanged and nothing is shown.
                    Timber.d("showErrorDialog $networkErrorType")
                    return
                }
            }
            dialog?.show()
        }

        @Synchronized
        fun showErrorDialog(
            context: Context,
            playerErrorType: PlayerErrorType,
            onAgree: (() -> Unit)? = null
        ) {
            if (dialog?.isShowing.isTrue()) return

            // Covers both PlayerErrorType constants. PLAYER_ERROR is cancelable and labels its
            // button Retry, so onAgree runs on retry. AVI_ERROR cannot be cancelled, and its OK
            // button also runs onAgree.
            dialog = when(playerErrorType) {
                PlayerErrorType.PLAYER_ERROR -> {
                    val message = context.getString(R.string.error)
                    createOkDialog(context, message, true, onAgree, R.string.retry)
                }
                PlayerErrorType.AVI_ERROR -> {
                    val message = context.getString(R.string.dialog_avi_error)
                    createOkDialog(context, message, false, onAgree)
                }
            }
            dialog?.show()
        }
    }

    object Search : AbsDialogManager() {

        @Synchronized
        fun showNothingFoundDialog(context: Context) {
            if (dialog?.isShowing.isTrue()) return

            val message = context.getString(R.string.search_nothing_found)
            // Both Search messages share one slot, so while the nothing-found dialog is showing,
            // showInvalidKeyword returns without effect, and the reverse.
            dialog = createOkDialog(context, message, false).apply { show() }
        }

        @Synchronized
        fun showInvalidKeyword(context: Context) {
            if (dialog?.isShowing.isTrue()) return

            val invalidSearchMessage = context.getString(R.string.search_invalid_query)
            dialog = createOkDialog(context, invalidSearchMessage, false).apply { show() }
        }
    }

    object Favorite : AbsDialogManager() {

        @Synchronized
        fun showEmptyFavoriteDialog(context: Context) {
            if (dialog?.isShowing.isTrue()) return

            val message = context.getString(R.string.message_empty_favorite)
            // Not cancelable; only the OK button closes it.
            dialog = createOkDialog(context, message, false).apply { show() }
        }
    }

    object Setting : AbsDialogManager() {

        @Synchronized
        fun showSelectCategoriesDialog(
            context: Context,
            categories: List<Category<LiveTv>>,
            selectedCategoriesCallback: (List<Category<LiveTv>>) -> Unit
        ) {
            if (dialog?.isShowing.isTrue()) return

            val title = context.getString(R.string.settings_select_categories)
            // What selectedCategoriesCallback receives, and when, is decided by
            // SelectCategoriesDialog.
            dialog = SelectCategoriesDialog(context, title, categories, selectedCategoriesCallback)
                .apply { show() }
        }
    }

    object Download : AbsDialogManager() {

        @Synchronized
        fun showConfirmDeleteDialog(context: Context, onConfirmCallback: () -> Unit) {
            if (dialog?.isShowing.isTrue()) return

            // The negative button's empty handler only closes the dialog. onConfirmCallback runs
            // only on Delete.
            dialog = Alert(context)
                .setTitle(R.string.confirm_delete_download)
                .setPositiveButton(R.string.delete) { _, _ -> onConfirmCallback() }
                .setNegativeButton(R.string.cancel) { _, _ -> }
                .show()
        }
    }

    object Update : AbsDialogManager() {

        @Synchronized
        fun showUpdateDialog(context: Context, onAgree: () -> Unit) {
            if (dialog?.isShowing.isTrue()) return

            // Storing the shown dialog lets the guard above block a second update prompt while one
            // is open. onAgree runs only on Yes.
            dialog = Alert(context)
                .setTitle(R.string.update_app_title)
                .setPositiveButton(R.string.yes) { _, _ -> onAgree() }
                .setNegativeButton(R.string.no) { _, _ -> }
                .show()
        }
    }
}
