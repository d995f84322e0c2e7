/*
 * Singleton Dagger graph built from AppModule and CoreModule, which gathers the activity, fragment
 * and service injection methods by extending the three injector interfaces.
 */
package io.norvaza.startupshow.di.component

import android.app.Application

import dagger.Component

import io.norvaza.core.di.module.CoreModule
import io.norvaza.startupshow.di.injector.ActivityInjector
import io.norvaza.startupshow.di.injector.FragmentInjector
import io.norvaza.startupshow.di.injector.ServiceInjector
import io.norvaza.startupshow.di.module.AppModule

import javax.inject.Singleton

@Singleton
@Component(modules = [AppModule::class, CoreModule::class])
interface AppComponent : ActivityInjector, FragmentInjector, ServiceInjector {
    /**
     * Parameter type is Application, so only members visible on that type are injected.
     */
    fun inject(app: Application)
}
