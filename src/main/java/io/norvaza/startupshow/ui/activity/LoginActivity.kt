/*
 * Two sign-in paths run through two ViewModels. Login saves the typed credentials and host, then
 * requests a login whose answer arrives on userRespLiveData. Link saves the playlist and guide
 * links, then runs an M3U update whose answer arrives on liveTvCategoryLiveData. Each success
 * stores the login state, opens the next screen and finishes this one.
 */
package io.norvaza.startupshow.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import io.norvaza.core.datasource.loaders.wrappers.Resource
import io.norvaza.core.datasource.repository.UserRepository
import io.norvaza.core.viewmodel.LinkViewModel
import io.norvaza.core.viewmodel.LoginViewModel
import io.norvaza.startupshow.R
import io.norvaza.startupshow.ui.activity.base.AbsActivity
import io.norvaza.startupshow.utils.objects.BrandingUtils
import io.norvaza.startupshow.utils.objects.DialogUtils
import io.norvaza.startupshow.utils.objects.NavigationUtils

/**
 * Logs in with a service account (user name, password, service host), or opens an M3U playlist
 * (with an optional EPG link) in link mode.
 */
class LoginActivity : AbsActivity() {

    companion object {
        private const val M3U_LINK_EXTRA = "M3U_LINK_EXTRA"
        private const val SHOULD_LOGIN_EXTRA = "SHOULD_LOGIN_EXTRA"

        /**
         * m3uLink may be null, leaving the field empty; shouldLogin true makes onCreate submit the
         * link immediately.
         */
        fun createIntent(context: Context, m3uLink: String?, shouldLogin: Boolean): Intent =
            Intent(context, LoginActivity::class.java)
                .putExtra(M3U_LINK_EXTRA, m3uLink)
                .putExtra(SHOULD_LOGIN_EXTRA, shouldLogin)
    }

    private lateinit var loginViewModel: LoginViewModel
    private lateinit var linkViewModel: LinkViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_login)

        loginViewModel = ViewModelProvider(this, appViewModelFactory).get(LoginViewModel::class.java)
        linkViewModel = ViewModelProvider(this, appViewModelFactory).get(LinkViewModel::class.java)

        // Observing with this activity ties delivery to its lifecycle, so results reach onLogin
        // and onLink only while it is started.
        loginViewModel.userRespLiveData.observe(this, Observer { onLogin(it) })
        linkViewModel.liveTvCategoryLiveData.observe(this, Observer { onLink(it.status) })

        findViewById<Button>(R.id.login_button).setOnClickListener { login() }
        findViewById<Button>(R.id.link_button).setOnClickListener { openLink() }

        intent.getStringExtra(M3U_LINK_EXTRA)?.let { findViewById<EditText>(R.id.m3u_edit_text).setText(it) }
        // Runs after the field is filled, so openLink reads the passed link; an empty link makes
        // it return without doing anything.
        if (intent.getBooleanExtra(SHOULD_LOGIN_EXTRA, false)) {
            openLink()
        }
    }

    /**
     * Returns trimmed text, so a field of spaces counts as empty.
     */
    private fun text(id: Int) = findViewById<EditText>(id).text.toString().trim()

    private fun login() {
        val name = text(R.id.login_edit_text)
        val password = text(R.id.password_edit_text)
        // The credentials are saved before the login request, together with the service host,
        // which login itself is not given.
        loginViewModel.save(name, password, text(R.id.service_edit_text))
        loginViewModel.login(name, password)
    }

    /**
     * Errors reach the user through AbsActivity's error dialog.
     */
    private fun onLogin(resource: Resource<io.norvaza.data.response.UserLoginResponse>) {
        val response = resource.data
        // Any other combination is ignored here, including LOADING and a reply whose success flag
        // is false or null.
        if (resource.status == Resource.Status.SUCCESS && response?.success == true) {
            loginViewModel.resetSaveLogin()
            loginViewModel.setLoginState(UserRepository.LoginState.LOGGED_SERVICE)
            BrandingUtils.init(response)
            NavigationUtils.gotoHome(this)
            finish()
        }
    }

    private fun openLink() {
        val m3uLink = text(R.id.m3u_edit_text)
        if (m3uLink.isEmpty()) return
        // An empty EPG field is saved as null rather than as an empty string.
        linkViewModel.save(m3uLink, text(R.id.epg_edit_text).ifEmpty { null })
        linkViewModel.updateM3u(true)
    }

    private fun onLink(status: Resource.Status) {
        if (status == Resource.Status.SUCCESS) {
            loginViewModel.setLoginState(UserRepository.LoginState.LOGGED_LINK)
            NavigationUtils.gotoLinkActivity(this)
            finish()
        } else {
            DialogUtils.Link.showErrorDialog(this) {}
        }
    }
}
