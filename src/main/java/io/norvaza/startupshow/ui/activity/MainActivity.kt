/*
 * Each intent names its screen through a FragmentBuilder extra. showFragment builds that screen,
 * places it in fragment_container with the builder's transaction type, and lights the matching
 * bottom bar button. A DownloadViewModel owned by the application feeds the bar's downloading
 * badge; the badge is refreshed on every resume and whenever the receiver fires while the activity
 * is in the foreground.
 */
package io.norvaza.startupshow.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import io.norvaza.core.background.UpdateBroadcastReceiver
import io.norvaza.core.utils.UpdateUtils
import io.norvaza.core.viewmodel.DownloadViewModel
import io.norvaza.startupshow.R
import io.norvaza.startupshow.StartupShowApp
import io.norvaza.startupshow.ui.activity.base.AbsActivity
import io.norvaza.startupshow.ui.fragment.DownloadFragment
import io.norvaza.startupshow.ui.fragment.SettingsFragment
import io.norvaza.startupshow.ui.fragment.home.HomeFragment
import io.norvaza.startupshow.ui.fragment.search.SearchFragment
import io.norvaza.startupshow.ui.widget.BottomBarLayout
import io.norvaza.startupshow.utils.objects.DeviceUtils
import io.norvaza.startupshow.utils.objects.DialogUtils
import io.norvaza.startupshow.utils.objects.FragmentTransactionUtils
import io.norvaza.startupshow.utils.objects.NavigationUtils
import io.norvaza.startupshow.utils.objects.PermissionsUtil

import java.io.Serializable

/**
 * Hosts the catalogue screens above the bottom bar; each intent carries the fragment to show and
 * how to place it.
 */
class MainActivity : AbsActivity() {

    /**
     * Travels inside the intent, so it must stay Serializable.
     */
    interface FragmentBuilder : Serializable {
        fun build(): Fragment
        fun getTransactionType(): FragmentTransactionUtils.TransactionType
    }

    companion object {
        private const val FRAGMENT_BUILDER_EXTRA = "FRAGMENT_BUILDER_EXTRA"

        fun createIntent(context: Context, builder: FragmentBuilder): Intent =
            Intent(context, MainActivity::class.java).apply {
                // Together these flags bring an existing MainActivity to the top and deliver the
                // intent to onNewIntent instead of stacking a new instance.
                addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                putExtra(FRAGMENT_BUILDER_EXTRA, builder)
            }
    }

    private lateinit var bottomBar: BottomBarLayout

    private lateinit var downloadViewModel: DownloadViewModel

    /** The download service's updates refresh the downloads list and the badge. */
    private val updateBroadcastReceiver = UpdateBroadcastReceiver { downloadViewModel.update() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_main)

        bottomBar = findViewById(R.id.bottom_bar)
        bottomBar.onClick = { type ->
            when (type) {
                BottomBarLayout.Button.HOME -> NavigationUtils.gotoHome(this)
                BottomBarLayout.Button.SEARCH -> NavigationUtils.gotoSearch(this)
                BottomBarLayout.Button.DOWNLOAD -> NavigationUtils.gotoDownload(this)
                BottomBarLayout.Button.MORE -> NavigationUtils.gotoSettings(this)
            }
        }

        // The application, not this activity, is the ViewModel owner, so the same
        // DownloadViewModel outlives the activity and is shared with anything else that uses the
        // application as owner.
        downloadViewModel = ViewModelProvider(application as StartupShowApp, appViewModelFactory)
            .get(DownloadViewModel::class.java)
        downloadViewModel.downloadingCountLiveData.observe(this, Observer { bottomBar.downloadingNotify(it) })

        // Permission and update checks, and the TV warning, run on every onCreate, rotation
        // included, unlike showFragment.
        PermissionsUtil.requestAppPermissions(this)
        UpdateUtils.checkForUpdate(this) { canUpdate ->
            if (canUpdate) DialogUtils.Update.showUpdateDialog(this) { UpdateUtils.tryUpdate(this) }
        }
        if (DeviceUtils.isTv(this)) DialogUtils.Home.showTvWarningDialog(this)

        // Skipped on recreation because the fragment manager restores the shown fragments itself;
        // showing the fragment again would add a duplicate.
        if (savedInstanceState == null) {
            showFragment(intent)
        }
    }

    override fun onResume() {
        super.onResume()

        // Registered here and unregistered in onPause, so updates arrive only while the activity
        // is in front; update catches changes missed while paused.
        updateBroadcastReceiver.register(this)
        downloadViewModel.update()
    }

    override fun onPause() {
        super.onPause()

        unregisterReceiver(updateBroadcastReceiver)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // setIntent comes first, so getIntent returns the newest intent from then on.
        setIntent(intent)
        showFragment(intent)
    }

    private fun showFragment(intent: Intent) {
        // A missing or wrongly typed extra is ignored, and nothing is shown.
        val builder = intent.getSerializableExtra(FRAGMENT_BUILDER_EXTRA) as? FragmentBuilder ?: return
        val fragment = builder.build()
        val transactionType = builder.getTransactionType()
        // Only ADD_TO_STACK transactions slide; the other types switch without animation.
        FragmentTransactionUtils.manageTransaction(
            supportFragmentManager,
            R.id.fragment_container,
            fragment,
            transactionType,
            if (transactionType == FragmentTransactionUtils.TransactionType.ADD_TO_STACK)
                FragmentTransactionUtils.AnimationType.SIDE_TO_SIDE
            else FragmentTransactionUtils.AnimationType.NONE
        )
        // Fragments of other classes leave the bottom bar unchanged.
        when (fragment) {
            is HomeFragment -> bottomBar.enableButton(BottomBarLayout.Button.HOME)
            is SearchFragment -> bottomBar.enableButton(BottomBarLayout.Button.SEARCH)
            is DownloadFragment -> bottomBar.enableButton(BottomBarLayout.Button.DOWNLOAD)
            is SettingsFragment -> bottomBar.enableButton(BottomBarLayout.Button.MORE)
        }
    }

    /**
     * Back pops details screens; on a top-level screen it asks before leaving.
     */
    override fun onBackPressed() {
        // With 2 entries, back pops to 1; at 1 or 0, it shows the dialog, whose callback finishes
        // the activity.
        if (supportFragmentManager.backStackEntryCount > 1) {
            super.onBackPressed()
        } else {
            DialogUtils.Home.showHomeExitDialog(this) { finish() }
        }
    }
}
