package di.bindings

import app.access.AccessPurchaseManager

/**
 * Subclass gives Kodein AccessPurchaseManager as a runtime type key.
 */
class BindingsTypeToken26 : org.kodein.type.TypeReference<AccessPurchaseManager>()
