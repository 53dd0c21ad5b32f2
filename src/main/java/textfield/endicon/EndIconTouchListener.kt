package textfield.endicon

import android.view.MotionEvent
import android.view.View
import presentation.core.fragment.CardAnimationFragment

/**
 * Touch handling that the screens hand to a view; [kind] selects which. Kind 1 is a card screen's
 * overlay: the card consumes its own touches, so a tap that reaches the overlay fell outside the
 * card and dismisses the screen, as back does.
 */
class EndIconTouchListener(private val owner: Any, private val kind: Int) : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean = when (kind) {
        1 -> {
            val fragment = owner as CardAnimationFragment<*>
            if (event.actionMasked == MotionEvent.ACTION_UP && fragment.canDismissOnBack()) {
                fragment.dismiss()
            }
            true
        }
        else -> false
    }
}
