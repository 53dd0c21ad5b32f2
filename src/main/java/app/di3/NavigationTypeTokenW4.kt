/*
 * Captures MessageHub in a TypeReference so superType returns it after erasure.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import org.kodein.type.TypeReference
import presentation.feature.navigation.MessageHub

class NavigationTypeTokenW4 : TypeReference<MessageHub>()
