package app.wheel.gesture

import presentation.widget.SectorModel

class WidgetCanPlayFilter {

    fun filter(widgetState: SectorModel?, canPlay: Boolean):Boolean{
        return when(widgetState?.playCondition){
            // No widget state means the widget never plays.
            null -> false
            SectorModel.PlayCondition.ALWAYS -> true
            SectorModel.PlayCondition.NEVER -> false
            // Plays only while the sector shows a still image (its video may not play)
            SectorModel.PlayCondition.IF_STILL_IMAGE -> !canPlay
        }
    }
}
