package io.norvaza.core.datasource.utils

import javax.inject.Inject

/**
 * TrafficLightUtils lets an action with a given id run only when more than the given
 * delay has passed since its last run; the time of the last run is kept in shared preferences.
 */
class TrafficLightUtils @Inject internal constructor(private val sharedPreferenceUtil: SharedPreferenceUtil) {

    fun tryRun(id: String, delay: Long): Boolean {
        val currentTimeMillis = System.currentTimeMillis()

        // A missing timestamp counts as 0, so the first call runs. The gap must exceed delay: with
        // delay 60000, a last run at 1000 and now 61000, it returns false.
        val run = (currentTimeMillis -
                (sharedPreferenceUtil.loadObject(TRAFFIC_LIGHT_PREF + id, java.lang.Long.TYPE)
                        ?: 0L)) > delay

        // Refused calls do not update the time, so they never lengthen the wait.
        if (run) {
            sharedPreferenceUtil.insertObject(TRAFFIC_LIGHT_PREF + id, currentTimeMillis)
        }

        return run
    }

    companion object {
        private const val TRAFFIC_LIGHT_PREF = "TRAFFIC_LIGHT_PREF"
    }
}
