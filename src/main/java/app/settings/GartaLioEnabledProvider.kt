/*
 * Wraps the repository's disabled flow in GartaLioEnabledFlow, making a new wrapper on each invoke
 * call.
 */
package app.settings

import domain.repository.PreferencesRepository

class GartaLioEnabledProvider(private val settingsRepository: PreferencesRepository) :
    () -> GartaLioEnabledFlow {
    override fun invoke(): GartaLioEnabledFlow {
        return GartaLioEnabledFlow(settingsRepository.gartaLioDisabledFlow())
    }
}
