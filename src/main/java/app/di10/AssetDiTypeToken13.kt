/*
 * Type token for EventBus; the subclass holds the generic argument.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di10

import domain.repository.EventBus
import org.kodein.type.TypeReference

class AssetDiTypeToken13 : TypeReference<EventBus>()
