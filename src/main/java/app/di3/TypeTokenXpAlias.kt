/*
 * Subclassing TypeReference keeps SetBooleanSettingRUseCase readable through superType after
 * generic erasure.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import app.settings.SetBooleanSettingRUseCase
import org.kodein.type.TypeReference

class TypeTokenXpAlias : TypeReference<SetBooleanSettingRUseCase>()
