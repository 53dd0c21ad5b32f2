/*
 * Writes the argument into the shared ref, so later reads of that ref see it. Kind 0 requires a
 * String and any other kind a SectorModel; other types throw ClassCastException.
 */
package app.player.web

import kotlin.jvm.internal.Ref
import presentation.widget.SectorModel
import presentation.widget.ViewStateBinder

class ValueSetter(
    private val kind: Int,
    private val target: Ref.ObjectRef<Any?>,
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val token = p1 as String
                target.element = token
            }
            else -> {
                val sector = p1 as SectorModel
                val defaultConfig = ViewStateBinder.DEFAULT_CONFIG
                target.element = sector
            }
        }
    }
}
