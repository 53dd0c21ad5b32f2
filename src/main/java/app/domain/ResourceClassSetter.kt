/*
 * Writes the chosen ResourcesClass through the repository's setResourcesClass and returns whatever
 * that call gives back.
 */
package app.domain

import app.flow3.ResourcesClass
import domain.repository.PreferencesRepository

class ResourceClassSetter(private val settingsRepository: PreferencesRepository) : (ResourcesClass) -> Any? {
    override fun invoke(newValue: ResourcesClass): Any? {
        return settingsRepository.setResourcesClass(newValue)
    }
}
