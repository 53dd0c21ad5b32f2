/*
 * Stores the chosen DeviceClass through the repository's setDeviceClass and returns that call's
 * result to the caller.
 */
package app.domain

import app.flow3.DeviceClass
import domain.repository.PreferencesRepository

class DeviceClassSetter(private val settingsRepository: PreferencesRepository) : (DeviceClass) -> Any? {
    override fun invoke(newValue: DeviceClass): Any? {
        return settingsRepository.setDeviceClass(newValue)
    }
}
