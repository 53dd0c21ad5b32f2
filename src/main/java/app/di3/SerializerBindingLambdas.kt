package app.di3

import org.kodein.di.DirectDI
import kotlinx.serialization.json.Json
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance
import serialization.JsonMode
import serialization.JsonSerializer

/**
 * Creators of the serializer module's body (BindingFactory2 22), selected by [index]: 20 gives the Json of the bound
 * JsonMode (as KodeinBindingFactory 20 does for the Serializer).
 */
class SerializerBindingLambdas(val index: Int) : (Any?) -> Any? {
    override fun invoke(di: Any?): Any? = when (index) {
        20 -> (di as NoArgBindingDI<*>).instance<JsonMode, Json>(arg = di.instance<JsonMode>())
        else -> throw IllegalArgumentException("SerializerBindingLambdas index $index")
    }
}

/**
 * The serializer module's multiton creators (two arguments: the binding context and the JsonMode; a class that is also a
 * one-argument function fails Kotlin's two-argument function cast), selected by [index]: 5 builds the JsonSerializer of a
 * JsonMode over the Json bound for that mode.
 */
class SerializerFactoryLambdas(val index: Int) : (Any?, Any?) -> Any? {
    override fun invoke(di: Any?, mode: Any?): Any? = when (index) {
        5 -> JsonSerializer((di as DirectDI).instance<JsonMode, Json>(arg = mode as JsonMode))
        else -> throw IllegalArgumentException("SerializerFactoryLambdas index $index")
    }
}
