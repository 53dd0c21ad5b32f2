/*
 * Template engine for placeholders set between an opening and a closing character. render fills
 * each placeholder from lookup, and a missing key gives empty text.
 */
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
  override fun render(template: String, lookup: (String) -> String?) =
    mapSplitParts(openChar, closeChar, template, { lookup(it).orEmpty() })

  /**
   * Text counts as valid only when it has no opening character.
   */
  override fun isValid(just: String): Boolean =
    openChar !in just

  override fun compile(template: String, templateLookup: TemplateLookup): Flow<String> =
    when {
      // Text without placeholders becomes a single-value flow and is not parsed.
      openChar !in template -> flowOf(template)
      else -> parseNodeList(openChar, closeChar, template, templateLookup)
    }
}
