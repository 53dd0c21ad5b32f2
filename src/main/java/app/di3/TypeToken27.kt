/*
 * Captures MessageChannel for Kodein lookups by subclassing TypeReference.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import app.events3.MessageChannel
import org.kodein.type.TypeReference

internal class TypeToken27 : TypeReference<MessageChannel>()
