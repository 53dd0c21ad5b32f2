package app.di9

import license.api.LicenseService
import org.kodein.type.TypeReference

/**
 * Subclassing keeps LicenseService readable from the generic superclass at runtime.
 */
class LicenseServiceTypeToken : TypeReference<LicenseService>()
