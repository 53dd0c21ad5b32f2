package app.link.resolver

import app.variable.MutableVariable
import arrow.core.Either
import kotlinx.coroutines.flow.Flow

/**
 * A fixed locale: value is readable directly, isConst is true and writes throw.
 */
internal class ConstLocaleValue(private val locale: Either.Right<String>) : MutableVariable<Any?> {
    private val flow = id.l_2(locale)
    override val valueFlow: Flow<Either<Unit, Any?>> get() = flow

    override var value: Either<Unit, Any?>
        get() = locale
        set(_) = throw IllegalStateException()

    override val isConst: Boolean get() = true
}
