/*
 * Another type token for AccessPurchaseManager, captured by subclassing TypeReference.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package di.bindings

import app.access.AccessPurchaseManager

class BindingsTypeToken13 : org.kodein.type.TypeReference<AccessPurchaseManager>()
