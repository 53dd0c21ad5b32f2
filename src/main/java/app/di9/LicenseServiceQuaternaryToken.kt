/*
 * Captures LicenseService as a fixed supertype for building a Kodein token.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di9

import license.api.LicenseService
import org.kodein.type.TypeReference

class LicenseServiceQuaternaryToken : TypeReference<LicenseService>()
