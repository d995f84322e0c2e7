/*
 * Combines the database, view model, web service and media player modules into one Dagger module.
 */
package io.norvaza.core.di.module

import dagger.Module

@Module(
    includes = [
        DataBaseModule::class,
        ViewModelModule::class,
        WebServiceModule::class,
        MediaPlayerModule::class
    ]
)
class CoreModule
