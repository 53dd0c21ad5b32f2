/*
 * Kodein type key for EcommerceInfoByPaywallUseCase; subclassing TypeReference keeps the type
 * argument.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package di.bindings

import app.paywall2.EcommerceInfoByPaywallUseCase

class BindingsTypeToken29 : org.kodein.type.TypeReference<EcommerceInfoByPaywallUseCase>()
