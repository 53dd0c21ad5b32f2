package app.content3

import java.nio.charset.Charset

/**
 * DeserializingCollector passes a null result from deserialize through unchanged.
 */
interface ContentConverter {
  /**
   * Converts the content of [body] to a value of type [typeInfo].
   */
  suspend fun deserialize(charset : Charset, typeInfo : mb.a_2, body : io.ktor.utils.io.b_2) : Any?

  /**
   * Converts [value] of type [typeInfo] to content of type [contentType].
   */
  suspend fun serialize(contentType : db.e_2, charset : Charset, typeInfo : mb.a_2, value : Any) : eb.c_2
}
