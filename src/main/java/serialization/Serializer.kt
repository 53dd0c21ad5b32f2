package serialization

import kotlin.reflect.KClass

/**
 * Turns the text of a model (JSON read from an asset, a file or the network) into the model's
 * class. A text that does not decode gives a failed Result.
 */
interface Serializer {
    fun <T : Any> load(key: String, `class`: KClass<T>, decodingOptions: DecodeOptions): Result<T>

    /** The text of [value] as its class [class] writes it; a value that does not encode gives a failed Result. */
    fun <T : Any> encode(value: T, `class`: KClass<T>): Result<String>
}
