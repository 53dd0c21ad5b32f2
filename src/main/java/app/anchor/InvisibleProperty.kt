/*
 * Maps a Boolean onto the button's visibility: true means INVISIBLE, false means VISIBLE, and GONE
 * reads back as false.
 */
package app.anchor

import android.view.View
import presentation.widget.LinkImageButtonView

class InvisibleProperty (private val receiver: LinkImageButtonView) {
    var invisibleProperty: Boolean
        get() = receiver.visibility == View.INVISIBLE
        set(value) { receiver.visibility = if (value) View.INVISIBLE else View.VISIBLE }
}
