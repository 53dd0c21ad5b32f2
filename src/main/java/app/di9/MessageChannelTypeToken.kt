/*
 * Captures MessageChannel as a fixed supertype for building a Kodein token.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di9

import app.events3.MessageChannel
import org.kodein.type.TypeReference

class MessageChannelTypeToken : TypeReference<MessageChannel>()
