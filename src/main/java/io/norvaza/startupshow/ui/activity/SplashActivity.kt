/*
 * Shows only the splash layout. It reads the login state from SplashViewModel and finishes once it
 * has started the next activity, so Back does not return to it.
 */
package io.norvaza.startupshow.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import io.norvaza.core.datasource.repository.UserRepository
import io.norvaza.core.viewmodel.SplashViewModel
import io.norvaza.startupshow.R
import io.norvaza.startupshow.ui.activity.base.AbsActivity
import io.norvaza.startupshow.utils.objects.BrandingUtils
import io.norvaza.startupshow.utils.objects.NavigationUtils

import java.util.TimeZone

/**
 * The launcher: applies the saved time zone and routes by the login state to home (branded from
 * the saved login response), link mode or the login screen.
 */
class SplashActivity : AbsActivity() {

    companion object {
        fun createIntent(context: Context): Intent = Intent(context, SplashActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_splash)

        val viewModel = ViewModelProvider(this, appViewModelFactory).get(SplashViewModel::class.java)

        // Set before anything else, so later date handling anywhere in the process uses the saved
        // zone.
        TimeZone.setDefault(viewModel.timeZone)

        when (viewModel.loginState) {
            UserRepository.LoginState.LOGGED_SERVICE -> {
                // Home waits for the stored response; a null response skips branding but still
                // navigates.
                viewModel.userLiveData.observe(this, Observer { response ->
                    response?.let { BrandingUtils.init(it) }
                    NavigationUtils.gotoHome(this)
                    finish()
                })
                viewModel.loadUserResponse()
            }
            UserRepository.LoginState.LOGGED_LINK -> {
                // The LOGGED_LINK state that LoginActivity stores after a successful link leads
                // straight here on later launches.
                NavigationUtils.gotoLinkActivity(this)
                finish()
            }
            UserRepository.LoginState.LOGGED_OUT -> {
                // Passes the saved M3U link so the login screen can show it.
                NavigationUtils.gotoLogin(this, viewModel.getM3uLink())
                finish()
            }
        }
    }
}
