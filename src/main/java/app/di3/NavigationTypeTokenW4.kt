package app.di3

import org.kodein.type.TypeReference
import presentation.feature.navigation.MessageHub

/**
 * TypeReference subclass so MessageHub survives erasure and is readable via superType.
 */
class NavigationTypeTokenW4 : TypeReference<MessageHub>()
