/*
 * Kodein type key for ProductCatalog; subclassing keeps the generic argument.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package di.bindings

import domain.repository.ProductCatalog

class BindingsTypeToken23 : org.kodein.type.TypeReference<ProductCatalog>()
