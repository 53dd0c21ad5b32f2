// serializersForParameters and parametrizedSerializerOrNull are internal to kotlinx.serialization.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.di3

import org.kodein.di.DirectDI
import androidx.lifecycle.lifecycleScope
import app.garnelin.GarneLinNavigationJob
import app.di2.ArgumentHolder
import app.license.list.LicenseListViewModelImpl
import di.tokens.EventHandler
import kotlinx.serialization.json.Json
import org.kodein.di.DirectDIAware
import org.kodein.di.allInstances
import org.kodein.di.instance
import kotlinx.coroutines.launch
import presentation.core.fragment.BaseFragment
import presentation.feature.settings2.MenuItem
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
        // The menu action (LinksPreferenceHub's item); any kind outside 0 to 7 in the first form.
        8 -> onActionClicked(first as BaseFragment<*>, second as MenuItem.Element.ActionItem)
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

    // Starts the asset patch navigation on the fragment's lifecycle scope.
    private fun onActionClicked(fragment: BaseFragment<*>, item: MenuItem.Element.ActionItem): Boolean {
        // The job is cancelled with the fragment's lifecycle scope, and true is returned without
        // waiting for it to finish.
        fragment.lifecycleScope.launch { GarneLinNavigationJob(fragment)(this) }
        return true
    }
}
