/*
 * Holds a view that is also a LoadableView and a LifecycleOwner, together with an optional enabled
 * flow and a SectorModel flow. It registers a runOnLoad callback on the view when built. The
 * companion provides a default SectorModel.
 */
package presentation.widget

import android.view.View
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.flow.Flow
import ui.lifecycle.LoadableView

class ViewStateBinder<out T>(
    view: T,
    enabledFlow: Flow<Boolean>?,
    configFlow: Flow<SectorModel>
) where T : View, T : LoadableView, T : LifecycleOwner {

    val view: T
    val enabledFlow: Flow<Boolean>?
    val configFlow: Flow<SectorModel>

    init {
        this.view = view
        this.enabledFlow = enabledFlow
        this.configFlow = configFlow

        view.runOnLoad { }
    }

    companion object {
        val DEFAULT_CONFIG = SectorModel(
            SectorModel.AnimationType.HEARTBEAT,
            SectorModel.PlayCondition.ALWAYS,
            1.0f, 1200L
        )
    }

}
