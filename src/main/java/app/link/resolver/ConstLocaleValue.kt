/*
 * A read-only variable that always gives the same Right-wrapped locale, both as its value and as a
 * one-element flow. Setting it throws.
 */
package app.link.resolver

import app.variable.MutableVariable
import arrow.core.Either
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

internal class ConstLocaleValue(private val locale: Either.Right<String>) : MutableVariable<Any> {
    private val flow = flowOf(locale)
    override fun valueFlow(): Flow<Either<Unit, Any>> = flow

    override val value: Either<Unit, Any>
        get() = locale
    override fun setValue(value: Any) = throw IllegalStateException()

    override fun isConst(): Boolean = true
}
