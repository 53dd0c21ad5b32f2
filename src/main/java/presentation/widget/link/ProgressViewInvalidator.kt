/*
 * An Observer that, on each Unit change, asks the ProgressView to redraw on its next animation
 * frame.
 */
package presentation.widget.link

import androidx.lifecycle.Observer
import presentation.widget.ProgressView

internal class ProgressViewInvalidator(private val view: ProgressView) : Observer<Unit> {

    override fun onChanged(value: Unit) {
        ProgressView.DEFAULT_FLAG.apply {
            view.postInvalidateOnAnimation()
        }
    }
}
