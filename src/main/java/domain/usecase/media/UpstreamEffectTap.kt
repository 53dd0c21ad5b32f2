package domain.usecase.media

import kotlinx.coroutines.withContext
import app.io.throwIfFatal
import app.model.Content
import app.model.ContentConfig
import app.model.LanguageCode
import kotlin.coroutines.CoroutineContext

/**
 * Runs [effect] and then an empty side effect in [context], returning the [Content]
 * produced by [effect] unchanged. Non-fatal failures of the side effect are ignored.
 *
 * @param effect the source of the content
 * @param context the context in which the side effect runs
 */
class UpstreamEffectTap(
  private val effect: suspend () -> Content,
  private val context: CoroutineContext,
  private val wrapped: ContentConfig.Outcome,
  private val preferredLanguage: LanguageCode,
) : suspend () -> Content {
  override suspend fun invoke(): Content {
    // The effect runs before the try, so its failures propagate to the caller uncaught. Neither
    // the outcome nor the preferred language is read here.
    val content = effect()
    try {
      withContext(context) { }
    } catch (e: Throwable) {
      // Fatal errors are rethrown; non-fatal ones are ignored.
      e.throwIfFatal()
    }
    return content
  }
}
