/*
 * Sets up the application process: onCreate builds the dependency graph first, then registers this
 * object as a process lifecycle observer, configures the default Fetch downloader and installs the
 * Rx error handler. The app also hands out the Dagger activity and fragment dispatchers and acts
 * as a ViewModelStoreOwner whose single store lives with the Application object.
 */
package io.norvaza.startupshow

import android.app.Activity
import android.app.Application

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

import com.tonyodev.fetch2.Fetch
import com.tonyodev.fetch2.FetchConfiguration

import dagger.android.DispatchingAndroidInjector
import dagger.android.HasActivityInjector
import dagger.android.support.HasSupportFragmentInjector

import io.norvaza.core.utils.RxJavaUtils
import io.norvaza.startupshow.di.injector.AppInjector

import javax.inject.Inject

class StartupShowApp : Application(), HasActivityInjector, HasSupportFragmentInjector, ViewModelStoreOwner, LifecycleObserver {
    @Inject lateinit var activityInjector: DispatchingAndroidInjector<Activity>
    @Inject lateinit var fragmentInjector: DispatchingAndroidInjector<Fragment>

    /**
     * Created on the first getViewModelStore call, so every caller gets the same store.
     */
    private val appViewModelStore: ViewModelStore by lazy { ViewModelStore() }

    override fun onCreate() {
        super.onCreate()

        // Must come first, because AppInjector.appComponent is lateinit and any later reader would
        // fail before it is assigned.
        AppInjector.init(this)

        ProcessLifecycleOwner.get().lifecycle.addObserver(this)

        initFetch()

        RxJavaUtils.initErrorHandler()
    }

    private fun initFetch() {
        // Lets the default Fetch instance run at most three downloads at the same time.
        val fetchConfiguration = FetchConfiguration.Builder(this)
                .setDownloadConcurrentLimit(3)
                .build()

        Fetch.setDefaultInstanceConfiguration(fetchConfiguration)
    }

    override fun activityInjector(): DispatchingAndroidInjector<Activity> = activityInjector

    override fun supportFragmentInjector(): DispatchingAndroidInjector<Fragment> = fragmentInjector

    override fun getViewModelStore(): ViewModelStore = appViewModelStore
}
