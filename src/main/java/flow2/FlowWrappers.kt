/*
 * Turns a serializer into one that accepts null, reusing it when already nullable.
 */
package flow2

import serialization.KSerializer
import serializers.NullableSerializer

fun <T : Any> KSerializer<T>.asSafeFlow(): KSerializer<T?> {
	return if (descriptor.isNullable) this as KSerializer<T?> else NullableSerializer(this)
}
