/*
 * Kodein type token for AccessPurchaseManager, held by the generic superclass.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package di.bindings

import app.access.AccessPurchaseManager

class BindingsTypeToken03 : org.kodein.type.TypeReference<AccessPurchaseManager>()
