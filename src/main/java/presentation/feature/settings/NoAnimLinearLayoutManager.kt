package presentation.feature.settings

import androidx.recyclerview.widget.LinearLayoutManager

/**
 * A LinearLayoutManager whose V0 override always answers false.
 */
class NoAnimLinearLayoutManager(orientation: Int, reverseLayout: Boolean) : LinearLayoutManager(orientation, reverseLayout) {
    override fun V0(): Boolean {
        return false
    }
}
