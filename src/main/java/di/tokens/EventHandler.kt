package di.tokens

import kotlinx.serialization.modules.SerializersModuleBuilder

/**
 * A plug-in of the serializer module: every bound handler adds its serializers (polymorphic
 * subtypes and the like) to the module of each Json that the serializer module builds
 * (serialization.JsonConfigurer).
 */
interface EventHandler {
    fun handleEvent(dispatcher: SerializersModuleBuilder)
}
