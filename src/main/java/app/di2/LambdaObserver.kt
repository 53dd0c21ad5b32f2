/*
 * Adapts a DispatchLambda into a LiveData Observer that passes each changed value to it; equality
 * and hash go by the wrapped function, so two wrappers of one function compare equal.
 */
package app.di2

import androidx.lifecycle.Observer
import app.di.DispatchLambda
import kotlin.jvm.internal.FunctionAdapter

internal class LambdaObserver(private val function: DispatchLambda) : Observer<Any?>,
    FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(value: Any?) {
        function(value)
    }

    override fun equals(other: Any?) =
        other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()

    override fun hashCode() = getFunctionDelegate().hashCode()
}
