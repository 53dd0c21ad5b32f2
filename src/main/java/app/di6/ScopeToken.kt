/*
 * Kodein type token capturing PaywallFragmentFactories as its generic argument for lookup at
 * runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di6

import org.kodein.type.TypeReference
import paywall2.PaywallFragmentFactories

class ScopeToken : TypeReference<PaywallFragmentFactories>()
