/*
 * Captures LicenseRepository as a generic supertype from which Kodein tokens are built.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di9

import license.api.LicenseRepository
import org.kodein.type.TypeReference

class LicenseRepositoryTypeToken : TypeReference<LicenseRepository>()
