/*
 * Returns the repository's require-code-to-leave-offline-mode flow, fetched again on each invoke,
 * typed Any?.
 */
package app.settings2

import domain.repository.PreferencesRepository

class OfflineCodeFlowFunction(private val receiver: PreferencesRepository) :
    () -> Any? {
    override operator fun invoke(): Any? =
        receiver.getRequireCodeToLeaveOfflineModeFlow()
}
