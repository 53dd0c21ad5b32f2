/*
 * Subclassing TypeReference fixes LicenseProvider so its superType is readable at runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di9

import license.api.LicenseProvider
import org.kodein.type.TypeReference

class LicenseProviderTypeToken : TypeReference<LicenseProvider>()
