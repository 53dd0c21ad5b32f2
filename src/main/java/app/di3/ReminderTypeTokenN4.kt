/*
 * Subclassing TypeReference records PreferencesRepository as a Kodein type token for lookup.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import domain.repository.PreferencesRepository
import org.kodein.type.TypeReference

class ReminderTypeTokenN4 : TypeReference<PreferencesRepository>()
