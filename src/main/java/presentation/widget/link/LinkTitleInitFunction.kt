/*
 * A no-argument callback that opens the loadGate of the LinkTitleTextView it holds.
 */
package presentation.widget.link

import presentation.widget.LinkTitleTextView

internal class LinkTitleInitFunction(private val receiver: LinkTitleTextView) : () -> Unit {
    override fun invoke() {
        receiver.loadGate.open()
    }
}
