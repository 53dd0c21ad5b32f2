package app.listener

import android.view.View
import app.talmeno.TalmeNoFragment
import presentation.core.fragment.BaseFragment
import presentation.feature.navigation.NavigationEvent
import presentation.feature.stage.widget.StageListView
import presentation.feature.stage.widget.StageWidgetAdapter
import presentation.feature.wheel.widget.WheelListView
import presentation.feature.wheel.widget.WheelSectorDelegate
import stage.StageItemUi

/**
 * The kinds of ClickDispatcher that the app builds with a matching target (4: TalmeNoFragment's back
 * button, 5: StageSectorAdapter's stage sector, 8: WheelSectorDelegate's wheel sector);
 * ClickDispatcher.kt keeps, listed, the kinds nothing builds with their target.
 */
class ClickDispatcher(
    val target: Any,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            4 -> {
                val f = target as TalmeNoFragment
                // Back is sent only while this screen is the top of the back stack.
                f.send(NavigationEvent.Back, BaseFragment.Restriction.TOP)
            }
            5 -> {
                // A missing tag, or one of another type, makes the click a no-op.
                val meta = view.tag as? StageListView.SectorFrameMetadata
                @Suppress("UNCHECKED_CAST")
                meta?.let { (target as StageWidgetAdapter<StageItemUi>).bindModel(it.data) }
            }
            8 -> {
                val delegate = target as WheelSectorDelegate
                // A missing tag, or one of another type, makes the click a no-op.
                val meta = view.tag as? WheelListView.SectorFrameMetadata
                meta?.let { delegate.onSectorClick(it.data) }
            }
            else -> throw IllegalArgumentException("ClickDispatcher kind $kind")
        }
    }
}
