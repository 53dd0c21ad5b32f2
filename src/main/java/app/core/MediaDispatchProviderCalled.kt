package app.core

import kotlin.reflect.KType

/**
 * Zero-argument function whose result is picked by kind. The payload must have the type that kind
 * casts it to.
 */
class MediaDispatchProvider(
    val payload: Any?,
    val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            9 -> {
                val list = payload as List<*>
                // The first element must be a KType. An empty list throws
                // IndexOutOfBoundsException.
                return (list[0] as KType).classifier
            }
            // The kinds that nothing constructs stand in MediaDispatchProviderInternals, out of the build.
            else -> throw IllegalArgumentException("MediaDispatchProvider kind $kind")
        }
    }
}
