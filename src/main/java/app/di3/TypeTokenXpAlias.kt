package app.di3

import app.settings.SetBooleanSettingRUseCase
import org.kodein.type.TypeReference

/**
 * TypeReference subclass carrying SetBooleanSettingRUseCase as its superType argument at runtime.
 */
class TypeTokenXpAlias : TypeReference<SetBooleanSettingRUseCase>()
