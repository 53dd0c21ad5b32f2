/*
 * Subclassing TypeReference records ReleaseRepository as a Kodein type token for lookup.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import domain.repository.ReleaseRepository
import org.kodein.type.TypeReference

class ProfileTypeTokenN7 : TypeReference<ReleaseRepository>()
