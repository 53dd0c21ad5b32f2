/*
 * Records PreferencesRepository for Kodein through this class's generic superclass.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import domain.repository.PreferencesRepository
import org.kodein.type.TypeReference

internal class TypeToken79 : TypeReference<PreferencesRepository>()
