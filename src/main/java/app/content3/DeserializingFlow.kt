package app.content3

import java.nio.charset.Charset
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits, for each converter of [flow], the result of deserializing [body] with it.
 */
class DeserializingFlow(
        private val flow: Flow<*>,
        private val charset: Charset,
        private val typeInfo: io.ktor.util.reflect.TypeInfo,
        private val body: io.ktor.utils.io.ByteReadChannel
) : Flow<Any?> {

  /**
   * Each collect re-runs the upstream flow and deserializes body once for every converter it
   * emits.
   */
  override suspend fun collect(collector: FlowCollector<Any?>) {
    flow.collect(DeserializingCollector(collector, charset, typeInfo, body))
  }
}
