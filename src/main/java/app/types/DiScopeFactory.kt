package app.types

import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.DirectDI
import org.kodein.di.Instance
import org.kodein.di.LazyDelegate
import org.kodein.di.direct
import org.kodein.type.TypeToken

/** Lookups in a screen's DI, in the forms its callers use. */
object DiScopeFactory {

    /** The direct (non-lazy) view of [di], for lookups that may find nothing. */
    fun direct(di: DI): Direct = Direct(di.direct)

    fun directOf(di: DI): DirectDI = di.direct

    /** The instance of [type] that the binding builds from the argument [arg] gives, looked up on first use. */
    fun <A, T : Any> instance(owner: DIAware, argType: TypeToken<in A>, type: TypeToken<T>, arg: () -> A): LazyDelegate<T> =
        owner.Instance(argType, type, null, arg)

    class Direct(private val directDI: DirectDI) {
        /** The bound instance of [type], or null when this DI binds none. */
        fun <T : Any> instanceOrNull(type: TypeToken<T>): T? = directDI.InstanceOrNull(type, null)
    }
}
