/*
 * Kodein type token that keeps SetCustomCountryUseCase available as a type at runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import app.settings.SetCustomCountryUseCase
import org.kodein.type.TypeReference

class ControllerTypeTokenM7 : TypeReference<SetCustomCountryUseCase>()
