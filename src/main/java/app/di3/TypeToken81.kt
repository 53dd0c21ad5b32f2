/*
 * Kodein type token that records EventCallback at runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import callback.EventCallback
import org.kodein.type.TypeReference

internal class TypeToken81 : TypeReference<EventCallback>()
