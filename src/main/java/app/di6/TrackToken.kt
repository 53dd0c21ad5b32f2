/*
 * Subclasses TypeReference so Kodein can read PaywallScreenFactoryProvider as its captured type
 * argument.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di6

import org.kodein.type.TypeReference
import paywall2.PaywallScreenFactoryProvider

class TrackToken : TypeReference<PaywallScreenFactoryProvider>()
