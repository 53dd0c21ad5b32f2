/*
 * Captures the aliased ecommerce AccessManager as a runtime type for Kodein.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package di.bindings

import ecommerce.access.AccessManager as EcommerceAccessManager

class BindingsTypeToken02 : org.kodein.type.TypeReference<EcommerceAccessManager>()
