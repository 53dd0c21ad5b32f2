package app.settings2

import androidx.lifecycle.LifecycleOwner

interface WebSettingsApi {

    val keys: Set<String>


    /**
     * Null means no preference exists for this key.
     */
    operator fun get(key: String): WebSettingPreference?



    interface WebSettingsApiFactory {
        fun createFor(lifecycleOwner: LifecycleOwner): WebSettingsApiImpl
    }
}
