/*
 * Shows or hides the zero key on a DpadLayout keypad and rewires the D-pad focus neighbours of
 * keys one, seven, eight and nine to match.
 */
package app.ui.support

import android.view.View
import presentation.widget.layout.DpadLayout

class NumberZeroVisibilityFunction(private val layout: DpadLayout) : (Boolean) -> Unit
{
    override fun invoke(visible: Boolean)
    {
        val one = layout.findViewById<View>(R.id.number_one)
        val seven = layout.findViewById<View>(R.id.number_seven)
        val eight = layout.findViewById<View>(R.id.number_eight)
        val nine = layout.findViewById<View>(R.id.number_nine)
        val zero = layout.findViewById<View>(R.id.number_zero)
        // GONE rather than INVISIBLE, so the hidden key takes no layout space.
        zero.visibility = if (visible) View.VISIBLE else View.GONE

        // Route focus through the zero key when it is shown, otherwise wrap around the keypad
        if (visible)
        {
            one.nextFocusLeftId = R.id.number_zero
            seven.nextFocusDownId = R.id.number_zero
            eight.nextFocusDownId = R.id.number_zero
            nine.nextFocusDownId = R.id.number_zero
            nine.nextFocusRightId = R.id.number_zero
            nine.nextFocusForwardId = R.id.number_zero
        } else
        {
            // With zero gone, left from one goes to nine, each bottom-row key goes down to the top
            // row above it (seven to one, eight to two, nine to three), and right or forward from
            // nine goes to one.
            one.nextFocusLeftId = R.id.number_nine
            seven.nextFocusDownId = R.id.number_one
            eight.nextFocusDownId = R.id.number_two
            nine.nextFocusDownId = R.id.number_three
            nine.nextFocusRightId = R.id.number_one
            nine.nextFocusForwardId = R.id.number_one
        }
    }
}
