package serialization

import app.io.IO
import app.io.map
import kotlin.reflect.KClass
import kotlin.reflect.KType

/**
 * The decode step of a loader: the text that this IO gives, read by [serializer] as the class of
 * [type]; a text that does not decode fails the IO.
 */
@Suppress("UNCHECKED_CAST")
fun <T : Any> IO<String>.decode(serializer: Serializer, type: KType, options: DecodeOptions): IO<T> =
    map { text -> serializer.load(text, type.classifier as KClass<T>, options).getOrThrow() }
