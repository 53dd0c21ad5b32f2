/*
 * Restarts a sector animation on each call: it cancels the animator held in a shared reference,
 * picks the sector to animate, starts a new animator built from that sector's style, and stores it
 * back in the same reference so the next call cancels it before starting its own.
 */
package app.di3

import android.animation.Animator
import app.variable.MutableVariable
import app.variable.VariableFactory
import data.variable.impl.CustomVariable
import data.variable.impl.VariableAbTestGroup
import data.variable.impl.VariablePlaylistName
import domain.repository.ConfigRepository
import domain.repository.DeviceStateRepository
import domain.repository.KeyValueStore
import presentation.widget.SectorModel
import presentation.widget.link.TransformGroup
import presentation.widget.toAnimatorStyle
import kotlin.jvm.internal.Ref

class SwitchFunctionInternals(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val fourth: Any?,
    private val caseIndex: Int
) : (Any?) -> Any? {
    override operator fun invoke(p1: Any?): Any? {
        when (caseIndex) {
            else -> {
                // The argument must be a Boolean; it is passed straight to createAnimator as its
                // first input.
                p1 as Boolean
                (first as Ref.ObjectRef<Animator?>).element?.cancel()

                // The sector in the second reference wins when set; third is only the fallback.
                var sector = third as SectorModel
                val sector1 = (second as Ref.ObjectRef<SectorModel?>).element

                if (sector1 != null) {
                    sector = sector1

                }

                val createAnimator = toAnimatorStyle(sector.style).createAnimator(
                    p1, sector.x, sector.y,
                    fourth as TransformGroup
                )

                createAnimator.start()

                // Storing the started animator here is what lets the next invocation cancel it.
                first.element = createAnimator

                return Unit
            }
        }
    }

}
