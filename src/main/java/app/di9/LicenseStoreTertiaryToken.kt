/*
 * Subclassing TypeReference fixes LicenseStore so its superType is readable.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di9

import org.kodein.type.TypeReference
import storage3.LicenseStore

class LicenseStoreTertiaryToken : TypeReference<LicenseStore>()
