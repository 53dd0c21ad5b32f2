package domain.usecase.media

import kotlinx.coroutines.withContext
import app.io.throwIfFatal
import app.model.Content
import kotlin.coroutines.CoroutineContext

/**
 * Runs [effect] and then an empty side effect in [context], returning the [Content]
 * produced by [effect] unchanged. Non-fatal failures of the side effect are ignored.
 *
 * @param context the context in which the side effect runs
 * @param effect the source of the content
 */
class EffectTapContent(
  private val context: CoroutineContext,
  private val effect: suspend () -> Content,
) : suspend () -> Content {
  override suspend fun invoke(): Content {
    // The effect runs first and is not inside the try, so its failures propagate.
    val content = effect()
    try {
      withContext(context) { }
    } catch (e: Throwable) {
      // Fatal errors are rethrown; other failures are ignored and the content is still returned.
      e.throwIfFatal()
    }
    return content
  }
}
