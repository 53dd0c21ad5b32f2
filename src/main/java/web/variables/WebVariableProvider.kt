package web.variables

import androidx.lifecycle.LifecycleOwner

interface WebVariableProvider {
    fun get(key: String): WebVariablePreference

    /**
     * Creates a provider bound to the given owner's lifecycle.
     */
    fun interface ProviderFactory {
        fun create(owner: LifecycleOwner): LifecycleWebVariableProvider
    }
}
