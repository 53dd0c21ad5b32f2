/*
 * Subclassing TypeReference fixes LicenseService so its superType is readable at runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di9

import license.api.LicenseService
import org.kodein.type.TypeReference

class LicenseServiceSecondaryToken : TypeReference<LicenseService>()
