/*
 * Replaces each emitted ContentConverter with the result of deserializing the same body, charset
 * and typeInfo with it, and forwards that result to the wrapped collector.
 */
package app.content3

import java.nio.charset.Charset
import kotlinx.coroutines.flow.FlowCollector

class DeserializingCollector(
        private val collector: FlowCollector<Any?>,
        private val charset: Charset,
        private val typeInfo: io.ktor.util.reflect.TypeInfo,
        private val body: io.ktor.utils.io.ByteReadChannel
) : FlowCollector<Any?> {

  override suspend fun emit(value: Any?) {
    val converter = value as ContentConverter
    collector.emit(converter.deserialize(charset, typeInfo, body))
  }
}
