/*
 * Base activity that sets up dependency injection, HTTP error handling and a shared loading
 * dialog. onCreate injects fields, then observes HttpErrorViewModel's errorLiveData into
 * handleError and sets eventListener's loading callback to show or hide the dialog. onResume and
 * onPause forward to the error view model. loadingViewDialog is shared by showLoading,
 * hideLoading, handleError and onDestroy. Subclasses use the two constructor flags to suppress the
 * loading dialog or non-auth error dialogs.
 */
package io.norvaza.startupshow.ui.activity.base

import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import io.norvaza.core.datasource.utils.HttpEventListener
import io.norvaza.core.di.viewmodel.AppViewModelFactory
import io.norvaza.core.viewmodel.HttpErrorViewModel
import io.norvaza.data.enumes.NetworkErrorType
import io.norvaza.startupshow.di.injector.AppInjector
import io.norvaza.startupshow.ui.dialog.LoadingViewDialog
import io.norvaza.startupshow.utils.objects.DialogUtils
import io.norvaza.startupshow.utils.objects.NavigationUtils
import javax.inject.Inject

/**
 * Both flags are vars, so a subclass can change them at runtime; the loading flag is read each
 * time a loading event arrives.
 */
abstract class AbsActivity(

    var isShowLoadingEnabled: Boolean = true,

    var isShowHttpErrorDialog: Boolean = true

) : AppCompatActivity() {

    @Inject
    lateinit var appViewModelFactory: AppViewModelFactory

    @Inject
    lateinit var eventListener: HttpEventListener

    private lateinit var errorViewModel: HttpErrorViewModel

    /**
     * Null means no dialog is showing; showLoading creates one only when this is null, so repeated
     * loading events never stack dialogs.
     */
    private var loadingViewDialog: LoadingViewDialog? = null

    /**
     * Once set it is never cleared in this class, so within one instance only the first auth error
     * gets a token refresh.
     */
    private var authErrorOccurred = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection must come before appViewModelFactory and eventListener are read below.
        // Subclasses use the factory only after calling super.onCreate.
        AppInjector.appComponent.inject(this)

        errorViewModel = ViewModelProviders.of(this, appViewModelFactory)
            .get(HttpErrorViewModel::class.java).also {
                it.errorLiveData.observe(this, Observer { error -> handleError(error) })
            }
        // Assigning replaces any callback already set on eventListener; with isShowLoadingEnabled
        // false, a true event goes to hideLoading.
        eventListener.loadingStatusListener = { isLoading ->
            if (isLoading && isShowLoadingEnabled) {
                showLoading()
            } else {
                hideLoading()
            }
        }
        // Applies to every subclass, keeping the screen awake while the window is visible.
        window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onResume() {
        super.onResume()

        errorViewModel.resume()
    }

    override fun onPause() {
        super.onPause()

        errorViewModel.pause()
    }

    override fun onDestroy() {
        super.onDestroy()

        DialogUtils.Error.destroyDialog()
        // hideLoading skips a finishing activity, so a loading dialog still up goes here.
        loadingViewDialog?.dismiss()
        loadingViewDialog = null
    }

    private fun handleError(error: NetworkErrorType) {
        // For example, a first AUTH_ERROR while logged in triggers refreshToken; a second one, or
        // any one while logged out, shows a dialog whose action opens login with m3uLink and
        // finishes this activity.
        if (error == NetworkErrorType.AUTH_ERROR) {
            // Try a single token refresh before sending the user back to login
            if (errorViewModel.isLoggedIn && !authErrorOccurred) {
                authErrorOccurred = true
                errorViewModel.refreshToken()
            } else {
                DialogUtils.Error.showErrorDialog(this, error) {
                    NavigationUtils.gotoLogin(this, errorViewModel.m3uLink)
                    finish()
                }
            }
        } else if (isShowHttpErrorDialog) {
            DialogUtils.Error.showErrorDialog(this, error)
        }

        // Runs for every error, including ignored ones, so an error never leaves the loading
        // dialog up.
        hideLoading()
    }

    fun showLoading() {
        runOnUiThread {
            // The checks run inside the UI-thread block, so they see the state at the moment the
            // block executes.
            if (!isFinishing && !isDestroyed && loadingViewDialog == null) {
                loadingViewDialog = LoadingViewDialog(window.context).apply { show() }
            }
        }
    }

    fun hideLoading() {
        // Unlike showLoading, this check runs on the calling thread before the work is posted.
        if (!isFinishing && !isDestroyed) {
            runOnUiThread {
                loadingViewDialog?.dismiss()
                loadingViewDialog = null
            }
        }
    }
}
