/*
 * Wraps paywallDisabledFlow in PaywallEnabledFlow, building a new wrapper every time it is
 * invoked.
 */
package app.settings

import domain.repository.PreferencesRepository

class PaywallEnabledProvider(private val settingsRepository: PreferencesRepository) :
    () -> PaywallEnabledFlow {
    override fun invoke(): PaywallEnabledFlow {
        return PaywallEnabledFlow(settingsRepository.paywallDisabledFlow())
    }
}
