/*
 * Turns off predictive item animations for a RecyclerView and otherwise lays out exactly as
 * LinearLayoutManager does.
 */
package presentation.feature.settings

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * A LinearLayoutManager whose supportsPredictiveItemAnimations override always answers false.
 */
class NoAnimLinearLayoutManager(context: Context, orientation: Int, reverseLayout: Boolean) : LinearLayoutManager(context, orientation, reverseLayout) {
    override fun supportsPredictiveItemAnimations(): Boolean {
        // With false, RecyclerView does no predictive pre-layout pass.
        return false
    }
}
