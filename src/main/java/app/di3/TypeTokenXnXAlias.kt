/*
 * A TypeReference subclass whose superType yields SetBooleanSettingDFlagUseCase for DI type tokens
 * at runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import app.settings.SetBooleanSettingDFlagUseCase
import org.kodein.type.TypeReference

class TypeTokenXnXAlias : TypeReference<SetBooleanSettingDFlagUseCase>()
