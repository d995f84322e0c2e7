/*
 * Hands Dagger app-wide objects derived from one Application: its context, the Application itself,
 * the system download manager, its package name and the default Fetch instance.
 */
package io.norvaza.startupshow.di.module

import android.app.Application
import android.app.DownloadManager
import android.content.Context

import com.tonyodev.fetch2.Fetch

import dagger.Module
import dagger.Provides

import javax.inject.Named

@Module
class AppModule(val application: Application) {
    companion object {
        const val PACKAGE_NAME = "PACKAGE_NAME"
    }

    @Provides
    fun getContext(): Context = application.applicationContext

    @Provides
    fun getApp() = application

    @Provides
    fun getDownloadManager(context: Context) =
        context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

    /**
     * The named qualifier keeps this plain String binding distinct from other Strings when
     * injected.
     */
    @Provides
    @Named(PACKAGE_NAME)
    fun getPackageName() = application.packageName

    @Provides
    fun getFetch() = Fetch.getDefaultInstance()
}
