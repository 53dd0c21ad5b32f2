@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di.viewmodel2

import app.dravenex.EcommerceTelleZoAuthProvider
import org.kodein.type.TypeReference

/**
 * Subclassing keeps EcommerceTelleZoAuthProvider as a generic argument, readable at
 * runtime through superType.
 */
class EcommerceTelleZoAuthProviderTypeToken2
    : TypeReference<EcommerceTelleZoAuthProvider>()
