package app.di3

import app.lazyinit.LazyInitializers
import app.variable.MutableVariable
import arrow.core.Either
import kotlinx.coroutines.flow.Flow
import org.kodein.di.bindings.NoArgBindingDI

/** The part of VariableModule that nothing builds, moved aside with its lines unchanged. */
object VariableModuleInternals {
    /**
     * Variable that is never constant: its value is only observable through a lazily
     * created flow, and it cannot be changed.
     */
    class AccessibleCategoriesVariable(val scope: NoArgBindingDI<*>) : MutableVariable<Any> {
        // Created on first access and reused afterwards, so every observer shares one flow
        // instance from LazyInitializers(this, 5).
        val flow: Lazy<Flow<Either<Unit, Any>>> = lazy(LazyInitializers(this, 5))

        // The first call builds the flow; later calls return that same flow.
        override fun valueFlow(): Flow<Either<Unit, Any>> = flow.value

        // Always throws, because isConst() is false; callers must read through valueFlow() instead.
        override val value: Either<Unit, Any>
            get() = throw IllegalStateException("Is not a const!")

        // Tells callers that value is unusable and valueFlow() is the only way to read.
        override fun isConst(): Boolean = false

        // Always throws; this variable is read-only, whatever value is passed.
        override fun setValue(value: Any) {
            throw IllegalStateException("Changing accessible categories is not supported!")
        }
    }
}
