package app.di9

import license.api.LicenseProvider
import org.kodein.type.TypeReference

/**
 * Subclassing keeps LicenseProvider as a runtime-readable superclass type argument.
 */
class LicenseProviderTypeToken : TypeReference<LicenseProvider>()
