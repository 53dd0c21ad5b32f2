/*
 * Computes the video image's height-to-width ratio from its drawable's intrinsic size and passes
 * it to PlayerVideoModuleView.dispatchAspectRatio. The FloatRef holders are shared with the
 * caller, so each call overwrites the ratio in place.
 */
package app.player.video

import kotlin.jvm.internal.Ref.FloatRef
import presentation.feature.player.module.video.PlayerVideoModuleView

class AspectRatioUpdater(
    private val ratioRef: FloatRef,
    private val sizeRef: FloatRef,
    private val view: PlayerVideoModuleView,
) : Function0<Unit> {

    override fun invoke() {
        val drawable = view.binding.image.drawable
        // Without a drawable the ratio is reported as -1.
        if (drawable == null) {
            ratioRef.element = -1f
            PlayerVideoModuleView.dispatchAspectRatio(sizeRef, ratioRef, view)
            return
        }
        // For example, a 1920 by 1080 drawable gives 1080 / 1920 = 0.5625.
        ratioRef.element = drawable.intrinsicHeight.toFloat() / drawable.intrinsicWidth.toFloat()
        PlayerVideoModuleView.dispatchAspectRatio(sizeRef, ratioRef, view)
    }

}
