/*
 * Kodein type token that keeps CountryProviderB available as a type at runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import app.settings.CountryProviderB
import org.kodein.type.TypeReference

class ControllerTypeTokenL7 : TypeReference<CountryProviderB>()
