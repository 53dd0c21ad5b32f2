/*
 * Another subclass capturing AccessPurchaseManager; its superType carries the same type argument
 * as the first token.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di.viewmodel2

import app.access.AccessPurchaseManager
import org.kodein.type.TypeReference

class AccessPurchaseManagerTypeToken2 : TypeReference<AccessPurchaseManager>()
