/*
 * Subclassing TypeReference keeps MessageChannel as a generic argument, readable at runtime
 * through superType.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di.viewmodel2

import app.events3.MessageChannel
import org.kodein.type.TypeReference

class MessageChannelTypeToken : TypeReference<MessageChannel>()
