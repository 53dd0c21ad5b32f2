package app.content3

/**
 * Accepts a result that is present or reached once [body] is done.
 */
class DeserializeResultLambda(private val body: io.ktor.utils.io.b_2) : suspend (Any?) -> Boolean {

  /**
   * A null result is accepted only when body.i() returns true.
   */
  override suspend fun invoke(result: Any?): Boolean = result != null || body.i()
}
