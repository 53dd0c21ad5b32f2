/*
 * Keeps an Either result's right value as the current Holder in a shared ref; when it is non-null
 * it goes to a callback and then styles the failure view holder, if that is already set.
 */
package presentation.feature.failure

import arrow.core.Either
import java.io.Serializable
import kotlin.jvm.internal.Ref
import app.navigation2.Binding.Holder

internal class CallbackAction : (Any?) -> Any? {

    // 0: style result, 1: settings value callback, otherwise: localized text callback
    private val i: Int
    private val v: Any
    private val vm: Serializable

    private val vvm: Any

    /**
     * Sets mode 0; the caller shares the refs, so it sees each stored Holder.
     */
    constructor(v: Ref.ObjectRef<Holder?>, vvm: (Holder) -> Unit, vm: Ref.ObjectRef<FailureViewHolder?>) {
        this.i = 0
        this.v = v
        this.vvm = vvm
        this.vm = vm
    }

    override fun invoke(p1: Any?): Any {
        when (i) {
            0 -> {
                val localState = v as Ref.ObjectRef<Holder?>
                val either = p1 as Either<*, *>
                (either.orNull() as Holder?).also {
                    // A left result stores null and skips the callback.
                    localState.element = it
                    it?.also { state ->
                        (vvm as (Holder) -> Unit).invoke(state)
                        (vm as Ref.ObjectRef<FailureViewHolder?>).element?.also { style ->
                            applyStyle(style, state)
                        }
                    }
                }
            }
        }

        return Unit
    }
}
