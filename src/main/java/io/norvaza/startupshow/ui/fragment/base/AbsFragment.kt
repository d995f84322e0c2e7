/*
 * Base fragment that injects dependencies when attached and, once its view exists, passes the
 * injected view-model factory to subclasses before they set up their views. Because injection runs
 * in onAttach, appViewModelFactory is set before onViewCreated reads it.
 */
package io.norvaza.startupshow.ui.fragment.base

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

import io.norvaza.core.di.viewmodel.AppViewModelFactory
import io.norvaza.startupshow.di.injector.AppInjector
import io.norvaza.startupshow.ui.activity.base.AbsActivity

import javax.inject.Inject

abstract class AbsFragment : Fragment() {

    @Inject
    lateinit var appViewModelFactory: AppViewModelFactory

    override fun onAttach(context: Context) {
        super.onAttach(context)

        AppInjector.appComponent.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // View models are set up before views, so anything initViews wires up can already use
        // them.
        initViewModels(appViewModelFactory)

        initViews()
    }

    override fun onResume() {
        super.onResume()

        (activity as? AbsActivity)?.isShowLoadingEnabled = true
    }

    protected abstract fun initViewModels(appViewModelFactory: AppViewModelFactory)

    protected abstract fun initViews()
}
