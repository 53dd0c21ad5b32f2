package app.content3

/**
 * Accepts a result that is present or reached once [body] is done.
 */
class DeserializeResultLambda(private val body: io.ktor.utils.io.ByteReadChannel) : suspend (Any?) -> Boolean {

  /**
   * A null result is accepted only when body is closed for reading.
   */
  override suspend fun invoke(result: Any?): Boolean = result != null || body.isClosedForRead
}
