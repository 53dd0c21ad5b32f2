/*
 * Captures PreferencesRepository as a full generic Kodein type token, read through its superType.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di4

import domain.repository.PreferencesRepository
import org.kodein.type.TypeReference

class AccountManagerType : TypeReference<PreferencesRepository>() {
    }
