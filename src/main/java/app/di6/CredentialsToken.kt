/*
 * Captures AccessPurchaseManager in a TypeReference subclass so Kodein sees the full type.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di6

import app.access.AccessPurchaseManager
import org.kodein.type.TypeReference

class CredentialsToken : TypeReference<AccessPurchaseManager>()
