/*
 * A read-only variable holding a fixed ReleaseProperties result; its flow emits that one value and
 * completes, and setValue always throws IllegalStateException.
 */
package domain.usecase.media

import app.variable.MutableVariable
import app.video.properties.ReleaseProperties
import arrow.core.Either
import kotlinx.coroutines.flow.flowOf

public class ContentConstantValue(override val value: Either<Unit, ReleaseProperties>) : MutableVariable<Any> {

    private val billingSource = flowOf(value)

    override fun valueFlow() = billingSource

    /**
     * Constant variables let condition evaluation read value directly instead of collecting the
     * flow.
     */
    override fun isConst() = true

    override fun setValue(value: Any): Unit = throw IllegalStateException("Can not modify a constant variable")
}
