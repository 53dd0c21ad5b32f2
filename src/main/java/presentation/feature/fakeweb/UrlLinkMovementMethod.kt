/*
 * Replaces LinkMovementMethod's link handling. When the finger lifts over a URLSpan with a
 * non-null URL, the URL goes to the LinkHost and the span is not opened. Every other event is left
 * to the default behaviour.
 */
package presentation.feature.fakeweb

import android.text.Layout
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.MotionEvent
import android.widget.TextView

internal class UrlLinkMovementMethod (private val host: LinkHost) :
    LinkMovementMethod() {
    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            var x = event.x.toInt()
            var y = event.y.toInt()
            // Touch coordinates are relative to the view, so padding is subtracted and scroll
            // added to get layout coordinates. For example, a tap at y=50 with top padding 10 and
            // scrollY 200 maps to layout y=240.
            x -= widget.totalPaddingLeft
            y -= widget.totalPaddingTop

            x += widget.scrollX
            y += widget.scrollY
            val layout: Layout = widget.layout
            val line = layout.getLineForVertical(y)
            val off = layout.getOffsetForHorizontal(line, x.toFloat())
            val links = buffer.getSpans(off, off, URLSpan::class.java)
            if (links.isNotEmpty()) {
                val link = links[0].url
                if (link != null) {
                    host.onLinkClick(link)
                } else return super.onTouchEvent(widget, buffer, event)
            } else {
                return super.onTouchEvent(widget, buffer, event)
            }
            return true
        }
        return super.onTouchEvent(widget, buffer, event)
    }
    fun interface LinkHost {
        fun onLinkClick(url: String)
    }
}
