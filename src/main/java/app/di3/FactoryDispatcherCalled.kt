// serializersForParameters and parametrizedSerializerOrNull are internal to kotlinx.serialization.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.di3

import org.kodein.di.DirectDI
import app.di2.ArgumentHolder
import app.license.list.LicenseListViewModelImpl
import di.tokens.EventHandler
import kotlinx.serialization.json.Json
import org.kodein.di.DirectDIAware
import org.kodein.di.allInstances
import org.kodein.di.instance
import serialization.JsonConfigurer
import serialization.JsonMode

// Several two-argument lambdas merged into one class; `kind` selects the body.
internal class FactoryDispatcher(private val kind: Int) :
    Function2<Any?, Any?, Any?> {
    /**
     * The casts assume the argument types that match `kind`; a mismatch throws ClassCastException.
     */
    override fun invoke(first: Any?, second: Any?): Any? = when (kind) {
        3 -> licenseListViewModel(first as DirectDIAware, second as ArgumentHolder)
        4 -> json(first as DirectDI, second as JsonMode)
        // The other kinds are called nowhere: they stand in FactoryDispatcherInternals, which stays out of the build.
        else -> throw IllegalArgumentException("FactoryDispatcher kind $kind")
    }

    // License list view model; the view model arguments are not used.
    private fun licenseListViewModel(kodein: DirectDIAware, ignored: ArgumentHolder): LicenseListViewModelImpl =
        LicenseListViewModelImpl(
            licenseRepository = kodein.instance(),
            styleFlowUseCase = kodein.instance(),
        )

    // Json instance configured with every registered handler for the given mode.
    private fun json(builder: DirectDI, config: JsonMode): Json =
        Json(
            Json.Default,
            JsonConfigurer(
                plugins = builder.allInstances<EventHandler>(),
                mode = config,
                throwUnmatchedSerializer = false,
            ),
        )
}
