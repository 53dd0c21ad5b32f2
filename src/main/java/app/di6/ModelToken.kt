/*
 * Kodein type token capturing PaywallWebViewModel as its generic argument at runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di6

import org.kodein.type.TypeReference
import paywall.web.PaywallWebViewModel

class ModelToken : TypeReference<PaywallWebViewModel>()
