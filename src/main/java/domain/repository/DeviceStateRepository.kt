/*
 * Declares device-state storage: the country, content language and installation date setters, and
 * saveVariableValue, return a suspend function yielding a Boolean, while getters return preference
 * entries, a custom-variable flow and the analytics variables.
 */
package domain.repository

import app.io.EffectMapContinuation
import app.keyvalue.PreferenceEntry
import app.model.VariablesConfig
import data.usermodel.repository.CustomVariableFlow

interface DeviceStateRepository {
    fun setCountry(country: String): suspend () -> Boolean
    fun setContentLanguage(contentLanguage: String): suspend () -> Boolean
    fun setInstallationDate(long: Long): suspend () -> Boolean
    fun getCustomVariable(key: String): CustomVariableFlow
    fun getCustomKeys(): EffectMapContinuation
    fun getVariables(): List<VariablesConfig.Analytics>
    fun getCountryEntry(): PreferenceEntry<String>
    fun getContentLanguageEntry(): PreferenceEntry<String>
    /**
     * Unlike the other setters, this returns Unit and gives back no deferred suspend function.
     */
    fun setVariables(variables: ArrayList<VariablesConfig.Analytics>)
    fun saveVariableValue(value: Any?, key: String): suspend () -> Boolean
    fun getInstallationDateEntry(): PreferenceEntry<Long>
}
