package app.di3

import kotlinx.serialization.InternalSerializationApi
import org.kodein.di.DI
import app.di3.GridViewModelImpl as DiLambdas

/**
 * Creation and configuration blocks of the DI bindings, selected by [id].
 */
@OptIn(InternalSerializationApi::class)
class Config(@JvmField val id: Int) : (Any?) -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(o: Any?): Any? {
        // Both module blocks take a DI.Builder; a mismatched argument fails the cast with
        // ClassCastException.
        when (id) {
            21 -> {
                val builder = o as DI.Builder
                val init = DiLambdas(18) as DI.Builder.() -> Unit
                // Passing false for allowOverride means the module's bindings may not replace ones
                // already present; a clash fails the import.
                builder.import(DI.Module(name = "licenseModule_impl", init = init), false)
                return Unit
            }
            23 -> {
                val builder = o as DI.Builder
                val init = DiLambdas(20) as DI.Builder.() -> Unit
                builder.import(DI.Module(name = "searchModule_impl", init = init), false)
                return Unit
            }
            // The other kinds are called nowhere: they stand in ConfigInternals, which stays out of the build.
            else -> throw IllegalArgumentException("Config id $id")
        }
    }
}
