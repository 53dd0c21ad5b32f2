/*
 * Subclassing TypeReference records EventCallback as a Kodein type token.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import callback.EventCallback
import org.kodein.type.TypeReference

class ModelTypeTokenQ3 : TypeReference<EventCallback>()
