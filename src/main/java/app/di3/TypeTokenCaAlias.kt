/*
 * Captures EventCallback as TypeReference's argument, readable later through superType.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import callback.EventCallback
import org.kodein.type.TypeReference

class TypeTokenCaAlias : TypeReference<EventCallback>()
