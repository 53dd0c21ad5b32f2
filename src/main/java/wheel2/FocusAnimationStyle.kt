package wheel2

import presentation.widget.SectorModel
import wheel.WheelSector

/**
 * The focus animation as the sector image's animation model: the same kind of motion and play condition, the same
 * intensity, the duration in milliseconds (the sector gives it in seconds).
 */
fun WheelSector.FocusAnimation.FocusAnimationState.fromSourceStyle(): SectorModel =
    SectorModel(
        SectorModel.AnimationType.valueOf(type.name),
        SectorModel.PlayCondition.valueOf(playCondition.name),
        intensity,
        (duration * 1000).toLong(),
    )
