/*
 * Subclassing TypeReference records MessageChannel as a Kodein type token.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import app.events3.MessageChannel
import org.kodein.type.TypeReference

class ConfigTypeTokenQ7 : TypeReference<MessageChannel>()
