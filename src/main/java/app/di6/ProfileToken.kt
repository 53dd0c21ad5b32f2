/*
 * Captures PaywallWebViewModelImpl in a TypeReference subclass so Kodein sees the type at runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di6

import org.kodein.type.TypeReference
import paywall.web.PaywallWebViewModelImpl

class ProfileToken : TypeReference<PaywallWebViewModelImpl>()
