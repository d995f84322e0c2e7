package io.norvaza.core.datasource.utils

import android.content.Context
import com.google.gson.Gson
import java.io.Serializable
import javax.inject.Inject

/**
 * Keeps two preference files. remove() and clear() touch only the non-persistent one.
 */
class SharedPreferenceUtil @Inject
internal constructor(val context: Context) {

    /**
     * Inserts an object in a shared preferences.
     *
     * @param id - id
     * @param any - object is stored
     */
    fun <T : Serializable> insertObject(id: String, any: T, persistent: Boolean = false) =
            insertObject(id, any, if (persistent) SS_PERSISTENCE_PREFS_NAME else SS_PREFS_NAME)

    /**
     * Inserts an object in a shared preferences.
     *
     * @param  id - id
     * @param  any - object is stored
     * @param prefName - [SS_PREFS_NAME] or [SS_PERSISTENCE_PREFS_NAME]
     */
    private fun <T : Serializable> insertObject(id: String, any: T, prefName: String) =
            context.getSharedPreferences(prefName, Context.MODE_PRIVATE)
                    .edit()
                    .putString(id, Gson().toJson(any))
                    .apply()

    /**
     * Loads an object from a shared preferences, looking in [SS_PREFS_NAME] first
     * and then in [SS_PERSISTENCE_PREFS_NAME].
     *
     * @param id - object's id
     * @param cls - Object class param
     * @return the stored object, or null if there is none
     */
    fun <T : Serializable> loadObject(id: String, cls: Class<T>): T? =
            loadObject(id, cls, SS_PREFS_NAME) ?:
            loadObject(id, cls, SS_PERSISTENCE_PREFS_NAME)

    /**
     * Loads an object from a shared preferences.
     *
     * @param id - object's id
     * @param cls - Object class param
     * @param prefName - [SS_PREFS_NAME] or [SS_PERSISTENCE_PREFS_NAME]
     * @return the stored object, or null if there is none
     */
    private fun <T : Serializable> loadObject(id: String, cls: Class<T>, prefName: String): T? {

        val json = context.getSharedPreferences(prefName, Context.MODE_PRIVATE)
                .getString(id, null)

        return json?.let { Gson().fromJson(it, cls) }
    }

    // Entries saved with persistent = true are not removed, so loadObject can still return them.
    fun remove(id: String) =
            context.getSharedPreferences(SS_PREFS_NAME, Context.MODE_PRIVATE)
                    .edit()
                    .remove(id)
                    .apply()

    // The persistent file survives. This also resets TrafficLightUtils timestamps, which are
    // stored non-persistently.
    fun clear() =
            context.getSharedPreferences(SS_PREFS_NAME, Context.MODE_PRIVATE)
                    .edit()
                    .clear()
                    .apply()

    companion object {
        private const val SS_PREFS_NAME = "SS_PREFS_NAME"
        private const val SS_PERSISTENCE_PREFS_NAME = "SS_PERSISTENCE_PREFS_NAME"
    }
}
