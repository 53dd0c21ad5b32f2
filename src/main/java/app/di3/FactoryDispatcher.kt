// serializersForParameters and parametrizedSerializerOrNull are internal to kotlinx.serialization.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.di3

import org.kodein.di.DirectDI
import androidx.lifecycle.lifecycleScope
import app.garnelin.GarneLinNavigationJob
import app.di2.ArgumentHolder
import app.keyvalue.KeyValueStore
import app.license.list.LicenseListViewModelImpl
import app.webview2.WebViewModel
import di.tokens.EventHandler
import kotlin.coroutines.CoroutineContext
import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlinx.coroutines.ThreadContextElement
import kotlinx.coroutines.launch
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.EmptySerializersModule
import kotlinx.serialization.parametrizedSerializerOrNull
import kotlinx.serialization.serializersForParameters
import org.kodein.di.DirectDIAware
import org.kodein.di.allInstances
import org.kodein.di.instance
import parental.TalmeNoPage
import presentation.core.fragment.BaseFragment
import presentation.feature.settings2.MenuItem
import serialization.JsonConfigurer
import serialization.JsonMode
import splash.error.SplashErrorExtras
import splash.error.SplashErrorViewModel

/**
 * The kinds of [FactoryDispatcher] that nothing in the tree builds (only 3, the license list view model, 4, the serializer module's Json, and the menu action are), moved aside unchanged with the members they call. This file stays out of the build.
 */
internal class FactoryDispatcherInternals(private val kind: Int) :
    Function2<Any?, Any?, Any?> {
    /**
     * The casts assume the argument types that match `kind`; a mismatch throws ClassCastException,
     * and any other kind throws.
     */
    override fun invoke(first: Any?, second: Any?): Any? = when (kind) {
        0 -> keyValueStore(first as DirectDI, second as String)
        1 -> splashErrorViewModel(first as DirectDIAware, second as ArgumentHolder)
        2 -> webViewModel(first as DirectDIAware, second as ArgumentHolder)
        5 -> countElement(first as Int, second as CoroutineContext.Element)
        6 -> countThreadContextElement(first, second as CoroutineContext.Element)
        7 -> nullableSerializer(first as KClass<Any>, second as List<KType>)
        // The menu action (LinksPreferenceHub's item, kind 8, the first form's else) moved to FactoryDispatcherCalled.kt.
        else -> throw IllegalArgumentException("FactoryDispatcherInternals kind $kind")
    }

    // Resolves the store for the given file name through a factory binding.
    private fun keyValueStore(kodein: DirectDI, name: String): KeyValueStore =
        kodein.instance<String, KeyValueStore>(arg = name)

    // Splash error view model; everything but the arguments comes from the container.
    private fun splashErrorViewModel(kodein: DirectDIAware, viewModel: ArgumentHolder): SplashErrorViewModel {
        // Only the holder's first component is used; it must be SplashErrorExtras or the cast
        // throws.
        val (args) = viewModel
        return SplashErrorViewModel(
            args as SplashErrorExtras,
            kodein.instance(),
            kodein.instance(),
            kodein.instance(),
            kodein.instance(),
            kodein.instance(),
            kodein.instance(),
        )
    }

    // Web view model; the resource server is resolved last.
    private fun webViewModel(builder: DirectDIAware, viewModel: ArgumentHolder): WebViewModel {
        // Only the holder's first component is used; it must be a TalmeNoPage or the cast
        // throws.
        val (args) = viewModel
        return WebViewModel(
            app = builder.instance(),
            args = args as TalmeNoPage,
            flowProvider = builder.instance(),
            resourcesFlow = builder.instance(),
            linkSource = builder.instance(),
            messageHub = builder.instance(),
            sharedStyleFlowProvider = builder.instance(),
            resourceServer = builder.instance(),
        )
    }



    // Fold step counting every context element.
    private fun countElement(length: Int, context: CoroutineContext.Element): Int = length + 1

    // Fold step counting thread context elements; a count of 0 yields the element itself.
    private fun countThreadContextElement(length: Any?, context: CoroutineContext.Element): Any? = when {
        // Starting from 0, the first thread element replaces the count with itself; a later one
        // finds a non-Int, counts as 1 and gives 2. Three thread elements give 3.
        context is ThreadContextElement<*> -> ((length as? Int) ?: 1)
            .let { old -> if (old == 0) context else old + 1 }
        else -> length
    }

    // Nullable serializer for a parametrized class, or null if none can be built.
    private fun nullableSerializer(clazz: KClass<Any>, argHolder: List<KType>): KSerializer<out Any?>? {
        // Type arguments resolve against an empty module, so only built-in or generated
        // serializers are found; `!!` throws if no list comes back.
        val serializerList = EmptySerializersModule().serializersForParameters(argHolder, true)!!
        // The lambda reads the first type argument, so it assumes argHolder is not empty whenever
        // it is called.
        return clazz.parametrizedSerializerOrNull(serializerList) { argHolder[0].classifier }
            ?.nullable
    }
}
