/*
 * Kodein type token that keeps CountryProviderD available as a type at runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import app.settings.CountryProviderD
import org.kodein.type.TypeReference

class ControllerTypeTokenK7 : TypeReference<CountryProviderD>()
