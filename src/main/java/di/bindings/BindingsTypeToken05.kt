/*
 * Runtime Kodein type token for EcommercePurchaseManager, captured through subclassing
 * TypeReference.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package di.bindings

import ecommerce.access.EcommercePurchaseManager

class BindingsTypeToken05 : org.kodein.type.TypeReference<EcommercePurchaseManager>()
