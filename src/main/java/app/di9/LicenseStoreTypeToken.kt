/*
 * Fixes LicenseStore as the TypeReference argument for Kodein type tokens.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di9

import org.kodein.type.TypeReference
import storage3.LicenseStore

class LicenseStoreTypeToken : TypeReference<LicenseStore>()
