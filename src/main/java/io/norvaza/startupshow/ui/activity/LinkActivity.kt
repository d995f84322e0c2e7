/*
 * Shows a screen whose container swaps between a live TV and a TV guide fragment, starting on live
 * TV. The section button's dialog calls back into updateFragment; logout goes through
 * LinkViewModel, then to login, then closes the screen.
 */
package io.norvaza.startupshow.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.lifecycle.ViewModelProvider

import io.norvaza.core.viewmodel.LinkViewModel
import io.norvaza.startupshow.R
import io.norvaza.startupshow.ui.activity.base.AbsActivity
import io.norvaza.startupshow.ui.fragment.link.LinkLiveTvFragment
import io.norvaza.startupshow.ui.fragment.link.LinkTvGuideFragment
import io.norvaza.startupshow.ui.widget.SideIconText
import io.norvaza.startupshow.utils.objects.DialogUtils
import io.norvaza.startupshow.utils.objects.NavigationUtils

class LinkActivity : AbsActivity() {

    enum class Type(@StringRes val titleResId: Int) {
        LIVETV(R.string.live_tv),
        TVGUIDE(R.string.tv_guide)
    }

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, LinkActivity::class.java).apply {
                // With CLEAR_TOP, an existing LinkActivity in the task is reused and the
                // activities above it are removed, instead of a new copy being stacked.
                addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_link)

        initView()

        updateFragment(Type.LIVETV)
    }

    private fun initView() {
        findViewById<SideIconText>(R.id.section_button).let {
            it.setOnClickListener {
                DialogUtils.Link.showHomeTypeDialog(this, this::updateFragment)
            }
        }

        findViewById<TextView>(R.id.logout_button).let {
            it.setOnClickListener {
                ViewModelProvider(this, appViewModelFactory).get(LinkViewModel::class.java)
                    .logout()

                NavigationUtils.gotoLogin(this)

                finish()
            }
        }
    }

    fun updateFragment(type: Type) {
        // The button label follows the type's titleResId, so it names the fragment being shown.
        findViewById<SideIconText>(R.id.section_button).setText(getString(type.titleResId))

        val newFragment = when (type) {
            Type.LIVETV -> LinkLiveTvFragment.create()
            Type.TVGUIDE -> LinkTvGuideFragment.create()
        }

        // replace drops whatever fragment was in the container, so only one section is present at
        // a time, and no back-stack entry is added.
        supportFragmentManager.beginTransaction().replace(R.id.home_fragment_container, newFragment)
            .commit()
    }

    /**
     * Back never leaves directly; the screen finishes only from the exit dialog's callback.
     */
    override fun onBackPressed() {
        DialogUtils.Home.showHomeExitDialog(this) {
            finish()
        }
    }
}
