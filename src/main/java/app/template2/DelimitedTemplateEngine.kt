package app.template2

import app.animation2.mapSplitParts
import app.animation2.parseNodeList
import app.template.TemplateEngine
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

class DelimitedTemplateEngine(
  private val openChar: Char,
  private val closeChar: Char,
) : TemplateEngine {
  override fun render(just: String, transform: (String) -> String) =
    mapSplitParts(openChar, closeChar, just, transform)

  /**
   * Valid means the open delimiter never appears; closeChar is not checked.
   */
  override fun isValid(just: String): Boolean =
    openChar !in just

  override fun compile(just: String, host: CardHost): Flow<String> =
    when {
      // No open delimiter: emit the text once, without parsing.
      openChar !in just -> flowOf(just)
      else -> parseNodeList(openChar, closeChar, just, host)
    }
}
