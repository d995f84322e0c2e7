package io.norvaza.core.di.viewmodel

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Inject
import javax.inject.Provider

/**
 * Custom view model factory to be used as root view model factory for an entire app. During view model creation it
 * searches for its creator (provider) in inner map {@param creators} and if found - uses it to provide view model.
 **/
class AppViewModelFactory @Inject constructor(
    private val creators: Map<Class<out ViewModel>, @JvmSuppressWildcards Provider<ViewModel>>
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        var creator = creators[modelClass]

        // With no exact key, falls back to the first registered class that is a subtype of
        // modelClass. If several match, the map's iteration order decides.
        if (creator == null) {
            for ((key, value) in creators) {
                if (modelClass.isAssignableFrom(key)) {
                    creator = value
                    break
                }
            }
        }

        if (creator == null) {
            throw IllegalArgumentException("Class $modelClass seems not provided in ViewModelModule")
        }

        try {
            // The map values are typed as ViewModel, so the cast to T cannot be checked here.
            @Suppress("UNCHECKED_CAST")
            return creator.get() as T
        } catch (e: Exception) {
            // Logged, then rethrown, so the caller still fails.
            Log.e("AppViewModelFactory", "ViewModel instance cannot be provided", e)
            throw e
        }
    }

}
