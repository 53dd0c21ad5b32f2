package app.di.viewmodel2

import ecommerce.access.EcommercePurchaseManager
import org.kodein.type.TypeReference

/**
 * Subclassing keeps EcommercePurchaseManager as a generic argument, readable at runtime through
 * superType.
 */
class EcommercePurchaseManagerTypeToken2 : TypeReference<EcommercePurchaseManager>()
