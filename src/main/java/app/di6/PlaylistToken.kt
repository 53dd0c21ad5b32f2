package app.di6

import org.kodein.type.TypeReference
import paywall.PaywallScreenRepositoryImpl

/**
 * Subclass of TypeReference captures PaywallScreenRepositoryImpl as a runtime type.
 */
class PlaylistToken : TypeReference<PaywallScreenRepositoryImpl>()
