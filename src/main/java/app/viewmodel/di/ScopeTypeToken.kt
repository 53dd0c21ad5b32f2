/*
 * Holds ReleaseRepository as the generic superType that TypeReference keeps for type tokens.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.viewmodel.di

import domain.repository.ReleaseRepository
import org.kodein.type.TypeReference

internal class ScopeTypeToken : TypeReference<ReleaseRepository>()
