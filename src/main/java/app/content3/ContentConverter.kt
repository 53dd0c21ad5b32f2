package app.content3

import java.nio.charset.Charset

/**
 * DeserializingCollector passes a null result from deserialize through unchanged.
 */
interface ContentConverter {
  /**
   * Converts the content of [body] to a value of type [typeInfo].
   */
  suspend fun deserialize(charset : Charset, typeInfo : io.ktor.util.reflect.TypeInfo, body : io.ktor.utils.io.ByteReadChannel) : Any?

  /**
   * Converts [value] of type [typeInfo] to content of type [contentType].
   */
  suspend fun serialize(contentType : io.ktor.http.ContentType, charset : Charset, typeInfo : io.ktor.util.reflect.TypeInfo, value : Any) : io.ktor.http.content.OutgoingContent
}
