/*
 * Kodein type token that captures SettingsSupplier by subclassing TypeReference.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import app.domain.SettingsSupplier
import org.kodein.type.TypeReference

internal class TypeToken64 : TypeReference<SettingsSupplier>()
