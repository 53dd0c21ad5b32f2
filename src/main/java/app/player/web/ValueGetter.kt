/*
 * Reads the shared ref's current element on each call. Kind 0 casts it to String and any other
 * kind to Binding.Holder, so a mismatched element throws.
 */
package app.player.web

import app.navigation2.Binding
import kotlin.jvm.internal.Ref

class ValueGetter(
    private val kind: Int,
    private val target: Ref.ObjectRef<Any?>,
) : () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            0 -> return target.element as String
            else -> {
                return target.element as Binding.Holder
            }
        }
    }
}
