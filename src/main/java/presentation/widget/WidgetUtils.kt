/*
 * Converts animation descriptions from WheelSector and WheelSectorState sources into the shared
 * SectorModel, and converts SectorModel types into AnimationStrategy instances. These feed
 * ViewAnimationBinding, which attaches an animation to a view under a lifecycle owner.
 */
package presentation.widget

import android.view.View
import androidx.lifecycle.LifecycleOwner
import binding.ViewAnimationBinding
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.Flow
import presentation.widget.link.AnimationStrategy
import link.BounceAnimation
import app.mapper.HeartbeatAnimation
import mapper.HoverAnimation
import sector.WheelSectorParams
import sector.WheelSectorState
import wheel.WheelSector

/**
 * Returns a new strategy instance on every call.
 */
fun SectorModel.AnimationType.toAnimatorStyle(): AnimationStrategy = when (this) {
    SectorModel.AnimationType.HEARTBEAT -> HeartbeatAnimation()
    SectorModel.AnimationType.BOUNCE -> BounceAnimation()
    SectorModel.AnimationType.HOVER -> HoverAnimation()
}

/**
 * Builds a binding for a fixed heartbeat that always plays, at intensity 1 with a 1200 ms
 * duration. Note that flow is passed before stateFlow.
 */
fun createHeartbeatAnimation(
    view: View?,
    lifecycleOwner: LifecycleOwner,
    stateFlow: StateFlow<*>?,
    flow: Flow<*>?
): ViewAnimationBinding {
    val model = SectorModel(
        type = SectorModel.AnimationType.HEARTBEAT,
        playCondition = SectorModel.PlayCondition.ALWAYS,
        intensity = 1.0F,
        duration = 1200L,
    )
    return ViewAnimationBinding(view, lifecycleOwner, flow, stateFlow, model, 1)
}

/**
 * The enum mappings are one to one by name. The duration is truncated after scaling, so 1.25 s
 * becomes 1250 ms and anything under 1 ms becomes 0.
 */
fun WheelSector.FocusAnimation.FocusAnimationState.fromSourceStyle(): SectorModel = SectorModel(
    type = when (type) {
        WheelSector.AnimationType.HEARTBEAT -> SectorModel.AnimationType.HEARTBEAT
        WheelSector.AnimationType.BOUNCE -> SectorModel.AnimationType.BOUNCE
        WheelSector.AnimationType.HOVER -> SectorModel.AnimationType.HOVER
    },
    playCondition = when (playCondition) {
        WheelSector.AnimationPlayCondition.ALWAYS -> SectorModel.PlayCondition.ALWAYS
        WheelSector.AnimationPlayCondition.NEVER -> SectorModel.PlayCondition.NEVER
        WheelSector.AnimationPlayCondition.IF_STILL_IMAGE -> SectorModel.PlayCondition.IF_STILL_IMAGE
    },
    intensity = intensity,
    duration = (duration * 1000).toLong(), // Convert seconds to milliseconds
)

/**
 * Mirrors fromSourceStyle for the WheelSectorParams enums, with the same duration truncation.
 */
fun WheelSectorState.Sector.Focus.Animation.fromExoStyle(): SectorModel = SectorModel(
    type = when (this.type) {
        WheelSectorParams.AnimationType.HEARTBEAT -> SectorModel.AnimationType.HEARTBEAT
        WheelSectorParams.AnimationType.BOUNCE -> SectorModel.AnimationType.BOUNCE
        WheelSectorParams.AnimationType.HOVER -> SectorModel.AnimationType.HOVER
    },
    playCondition = when (this.playCondition) {
        WheelSectorParams.AnimationPlayCondition.ALWAYS -> SectorModel.PlayCondition.ALWAYS
        WheelSectorParams.AnimationPlayCondition.NEVER -> SectorModel.PlayCondition.NEVER
        WheelSectorParams.AnimationPlayCondition.IF_STILL_IMAGE -> SectorModel.PlayCondition.IF_STILL_IMAGE
    },
    intensity = this.intensity,
    duration = (this.duration * 1000).toLong(), // Convert seconds to milliseconds
)
