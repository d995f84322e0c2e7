/*
 * Holds the one app component: init builds it with AppModule around the Application and
 * WebServiceModule, then injects the Application.
 */
package io.norvaza.startupshow.di.injector

import android.app.Application

import io.norvaza.core.di.module.WebServiceModule
import io.norvaza.startupshow.di.component.AppComponent
import io.norvaza.startupshow.di.component.DaggerAppComponent
import io.norvaza.startupshow.di.module.AppModule

object AppInjector {
    /**
     * Stays unassigned until init runs, so reading it earlier throws.
     */
    lateinit var appComponent: AppComponent

    fun init(app: Application) {
        appComponent = DaggerAppComponent
                .builder()
                .appModule(AppModule(app))
                .webServiceModule(WebServiceModule)
                .build()
        appComponent.inject(app)
    }
}
