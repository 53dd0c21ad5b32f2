/*
 * Contract for named web setting preferences, looked up by key with a possible null, and created
 * by a factory per lifecycle scope.
 */
package app.settings2

import androidx.lifecycle.LifecycleCoroutineScope

interface WebSettingsApi {

    val keys: Set<String>


    operator fun get(key: String): WebSettingPreference?



    interface Factory {
        fun create(scope: LifecycleCoroutineScope): WebSettingsApi
    }
}
