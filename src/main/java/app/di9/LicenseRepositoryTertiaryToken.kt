/*
 * Fixes LicenseRepository as the TypeReference argument for building Kodein type tokens.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di9

import license.api.LicenseRepository
import org.kodein.type.TypeReference

class LicenseRepositoryTertiaryToken : TypeReference<LicenseRepository>()
