/*
 * Text view that draws its output text with an outline span built from the text style.
 * setTextStyle and setOutputText each store their input and rebuild the span over the whole stored
 * text, so either call order ends with the latest text and style combined.
 */
package presentation.widget.link

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.util.AttributeSet
import app.model.ScaleSpec
import app.model.TextStyle
import presentation.widget.LinkTextView

open class StyledLinkTextView(
  context: Context,
  attrs: AttributeSet?,
  defStyleAttr: Int
) : LinkTextView(context, attrs, defStyleAttr) {

  private var strokeWidth = 0f
  protected var strokeColor = 0
  private var outputText: CharSequence? = null

  override fun setTextStyle(textStyle: TextStyle) {
    super.setTextStyle(textStyle)
    // Only a Factor width counts; other width kinds or a missing outline give 0.
    strokeWidth = textStyle.outline
      ?.width
      ?.let { if (it is ScaleSpec.Factor) it.value else 0f }
      ?: 0f
    // An outline without a color falls back to black.
    strokeColor = textStyle.outline
      ?.color
      ?.let { if (null != it) it.argb else Color.BLACK }
      ?: Color.BLACK
    applyOutlineSpan()
  }

  override fun setOutputText(text: CharSequence) {
    outputText = text
    applyOutlineSpan()
  }

  private fun applyOutlineSpan() {
    val outline = OutlinedTextSpan(strokeColor, strokeWidth)
    // Before any text is set, the span wraps an empty string.
    val spannable = SpannableStringBuilder(outputText ?: "").also { builder ->
      builder.setSpan(outline, 0, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    }
    super.setOutputText(spannable)
  }
}
