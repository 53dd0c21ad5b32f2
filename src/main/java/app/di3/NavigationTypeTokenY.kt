/*
 * Subclassing TypeReference keeps MessageHub readable through superType at runtime for lookups.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import org.kodein.type.TypeReference
import presentation.feature.navigation.MessageHub

class NavigationTypeTokenY : TypeReference<MessageHub>()
