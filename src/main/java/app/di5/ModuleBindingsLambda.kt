package app.di5

import app.serialization.registry.PolymorphicModuleRegistrar

/**
 * Provider creators of the analytics module (analyticsMediabox_impl, KodeinBindingsLambda 8),
 * selected by [index]: 14 builds the registrar of the analytics event types' serializers.
 */
class ModuleBindingsLambda(val index: Int) : (Any?) -> Any? {
    override fun invoke(input: Any?): Any? = when (index) {
        14 -> PolymorphicModuleRegistrar()
        else -> throw IllegalArgumentException("ModuleBindingsLambda index $index")
    }
}
