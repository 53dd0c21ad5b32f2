package presentation.feature.stage.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import stage.StageItemUi

/** The title of a stage sector, drawn over its image (widget_stage_image_sector); no title leaves it empty. */
class StageSectorTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    var wheelSector: StageItemUi? = null
        set(value) {
            field = value
            text = value?.value?.sectorDetails?.title
        }
}
