/*
 * Registers the CountActiveInstallation and CountContentView subtypes, each with its generated
 * serializer, as polymorphic subclasses of EventEntityType on the builder passed to handleEvent.
 * Values declared as the base type can then be encoded and decoded by their concrete subtype.
 */
package app.serialization.registry

import app.analytics.events.EventEntityType
import di.tokens.EventHandler
import kotlin.reflect.KClass
import kotlinx.serialization.KSerializer
import kotlinx.serialization.modules.SerializersModuleBuilder

class PolymorphicModuleRegistrar : EventHandler {
    @Suppress("UNCHECKED_CAST")
    override fun handleEvent(dispatcher: SerializersModuleBuilder) {
        val list = listOf<Pair<KClass<out EventEntityType>, KSerializer<out EventEntityType>>>(
            EventEntityType.CountActiveInstallation::class to EventEntityType.CountActiveInstallation.serializer(),
            EventEntityType.CountContentView::class to EventEntityType.CountContentView.serializer(),
        )
        // The casts drop the out-projection so polymorphic() accepts each pair, which holds only
        // while every class and serializer in a pair describe the same subtype.
        for ((kClass, serializer) in list) {
            dispatcher.polymorphic(
                EventEntityType::class,
                kClass as KClass<EventEntityType>,
                serializer as KSerializer<EventEntityType>
            )
        }
    }
}
