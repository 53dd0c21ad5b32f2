package presentation.core.fragment

import androidx.viewbinding.ViewBinding
import com.google.android.material.card.MaterialCardView

/**
 * The view binding of a card screen's frame (layout card_dialog): the dimmed overlay [root] and
 * the [container] card that holds the screen's own view.
 */
class DialogBinding(
    private val rootView: CoreOverlayLayout,
    val container: MaterialCardView,
) : ViewBinding {
    override fun getRoot(): CoreOverlayLayout = rootView
}
