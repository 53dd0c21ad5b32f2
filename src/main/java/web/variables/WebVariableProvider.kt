package web.variables

import androidx.lifecycle.LifecycleCoroutineScope

interface WebVariableProvider {
    fun get(key: String): WebVariablePreference

    /**
     * Creates a provider bound to the given lifecycle scope.
     */
    fun interface Factory {
        fun create(scope: LifecycleCoroutineScope): WebVariableProvider
    }
}
