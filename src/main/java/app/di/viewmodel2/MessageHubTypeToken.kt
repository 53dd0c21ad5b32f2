/*
 * Captures MessageHub as TypeReference's generic argument, so the exact type is readable at
 * runtime through superType.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di.viewmodel2

import presentation.feature.navigation.MessageHub
import org.kodein.type.TypeReference

class MessageHubTypeToken : TypeReference<MessageHub>()
