/*
 * A second token for EcommercePurchaseManager; like the first, its superType carries the captured
 * type for building a Kodein type token.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di.viewmodel2

import ecommerce.access.EcommercePurchaseManager
import org.kodein.type.TypeReference

class EcommercePurchaseManagerTypeToken2 : TypeReference<EcommercePurchaseManager>()
