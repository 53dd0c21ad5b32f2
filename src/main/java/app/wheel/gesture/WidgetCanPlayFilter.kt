package app.wheel.gesture

import presentation.widget.SectorModel

class WidgetCanPlayFilter {

    fun filter(widgetState: SectorModel?, canPlay: Boolean):Boolean{
        return when(widgetState?.playMode){
            // No widget state or no play mode means the widget never plays.
            null -> false
            SectorModel.PlayMode.ALWAYS -> true
            SectorModel.PlayMode.NEVER -> false
            // Plays only while the regular playback is not allowed
            SectorModel.PlayMode.FALLBACK -> !canPlay
        }
    }
}
