/*
 * Acts as one untyped function that either sets a custom locale or rewrites navigation events.
 */
package app.settings

import domain.repository.PreferencesRepository
import presentation.feature.navigation.NavigationEvent
import presentation.feature.navigation.isBackNavigation

// Two behaviours share this class; the constructor used picks which one runs.
class SettingsIntentDispatcher : (Any?) -> Any? {
    /**
     * Set to 0 by the repository constructor and 1 by the mapper constructor; invoke treats every
     * value other than 0 as the mapper case.
     */
    private val kind: Int
    private val target: Any

    constructor(settingsRepository: PreferencesRepository) {
        kind = 0
        target = settingsRepository
    }

    constructor(intentMapper: (NavigationEvent) -> NavigationEvent) {
        kind = 1
        target = intentMapper
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(input: Any?): Any? = when (kind) {
        // The input must be a String, otherwise the cast throws a ClassCastException.
        0 -> (target as PreferencesRepository).setCustomLocale(input as String)
        else -> {
            val intent = input as NavigationEvent
            when {
                // Only back-navigation events go through the mapper, whose result must itself be a
                // NavigationEvent; every other event is returned unchanged.
                intent.isBackNavigation -> (target as (NavigationEvent) -> Any?)(intent) as NavigationEvent
                else -> intent
            }
        }
    }
}
