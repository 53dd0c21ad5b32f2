package di.bindings

import app.access.AccessPurchaseManager

/**
 * Runtime type key for AccessPurchaseManager, preserved by subclassing TypeReference.
 */
class BindingsTypeToken13 : org.kodein.type.TypeReference<AccessPurchaseManager>()
