/*
 * Dispatches on a numeric id to one of several two-argument functions. These build a key-value
 * store for a given file name, build view models from dependencies resolved through the Kodein
 * DirectDI in the first argument, compare two search results, decrement an integer, or compare two
 * selection wrappers. Every branch casts its untyped arguments to the types it needs. Any id
 * without its own branch, negative ones included, builds the billing ConfirmationViewModelImpl.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import org.kodein.di.DirectDI as DIBuilder
import app.di2.ArgumentHolder
import app.di6.ImageLoaderToken
import app.keyvalue2.ProtoKeyValueStore
import app.style.SharedStyleViewModel
import org.kodein.di.DirectDI as KodeinBuilder
import app.ui.support.GartaLioViewModel
import app.wheel.WheelViewModelImpl
import billing.confirm.ConfirmationViewModelImpl
import gartalio.GartaLioScreenLink
import app.keyword.SearchResult

/**
 * Several DI binding lambdas in one class; [id] selects the one that [invoke] runs.
 */
class FeatureBindingLambda(@JvmField val id: Int) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (id) {
            // p2 is the file name that is handed to ProtoKeyValueStore together with the resolved
            // Application; a non-String p2 throws ClassCastException.
            0 -> {
                val builder = p1 as DIBuilder
                val file = p2 as String
                ProtoKeyValueStore(builder.directDi.instance(
                    org.kodein.type.GenericJVMTypeTokenDelegate(
                        org.kodein.type.typeToken(ApplicationTypeToken().superType) as org.kodein.type.JVMTypeToken<android.app.Application>,
                        android.app.Application::class.java
                    ), null
                ), file)
            }
            1 -> {
                val builder = p1 as KodeinBuilder
                with(PresentationDiModule.presentationModule) {
                    SharedStyleViewModel(builder.directDi.instance(org.kodein.type.GenericJVMTypeTokenDelegate(
                        org.kodein.type.typeToken(PresentationDiModule.StyleFlowProviderTypeToken().superType) as org.kodein.type.JVMTypeToken<app.sollerix.SharedStyleFlowProvider>,
                        app.sollerix.SharedStyleFlowProvider::class.java
                    ), null))
                }
            }
            2 -> {
                val builder = p1 as KodeinBuilder
                val arguments = p2 as ArgumentHolder
                with(PresentationDiModule.presentationModule) {
                    // The link must be the argument at position 0 and must be a
                    // GartaLioScreenLink, or the cast throws.
                    val link = resolveArgument(builder, "\$this\$viewModel", arguments, "<destruct>", 0) as GartaLioScreenLink
                    val application = builder.directDi.instance(org.kodein.type.GenericJVMTypeTokenDelegate(
                        org.kodein.type.typeToken(PresentationDiModule.GartaLioApplicationTypeToken().superType) as org.kodein.type.JVMTypeToken<android.app.Application>,
                        android.app.Application::class.java
                    ), null)
                    val resourcesFlow = builder.directDi.instance(org.kodein.type.GenericJVMTypeTokenDelegate(
                        org.kodein.type.typeToken(PresentationDiModule.ViewStateTypeToken().superType) as org.kodein.type.JVMTypeToken<galtevio.ResourcesFlow>,
                        galtevio.ResourcesFlow::class.java
                    ), null)
                    val preferencesRepository = builder.directDi.instance(org.kodein.type.GenericJVMTypeTokenDelegate(
                        org.kodein.type.typeToken(PresentationDiModule.ReminderTypeToken().superType) as org.kodein.type.JVMTypeToken<domain.repository.PreferencesRepository>,
                        domain.repository.PreferencesRepository::class.java
                    ), null)
                    val storeFlows = builder.directDi.instance(org.kodein.type.GenericJVMTypeTokenDelegate(
                        org.kodein.type.typeToken(PresentationDiModule.ModelTypeToken().superType) as org.kodein.type.JVMTypeToken<domain.repository.StoreFlows>,
                        domain.repository.StoreFlows::class.java
                    ), null)
                    // The dependencies are resolved into locals in one order but passed in
                    // another, because the constructor takes application, link, resourcesFlow,
                    // storeFlows, then preferencesRepository.
                    GartaLioViewModel(application, link, resourcesFlow, storeFlows, preferencesRepository)
                }
            }
            // && binds tighter than ||, so this is true only when both are SearchSuggestions with
            // equal suggestions, or both are SearchHits with equal releases. Mixed or other types
            // give false without a cast error. Example: two SearchHits with the same releases give
            // true, and a SearchHits against a SearchSuggestions gives false.
            3 -> p1 is SearchResult.SearchSuggestions && p2 is SearchResult.SearchSuggestions && p1.suggestions == p2.suggestions || p1 is SearchResult.SearchHits && p2 is SearchResult.SearchHits && p1.releases == p2.releases
            // Returns p1 minus one: 5 gives 4 and 0 gives -1, while Int.MIN_VALUE wraps around to
            // Int.MAX_VALUE.
            4 -> (p1 as Int) - 1
            // True only when both wrappers hold values equal under ==.
            5 -> (p1 as WheelViewModelImpl.SelectedWrapper).value == (p2 as WheelViewModelImpl.SelectedWrapper).value
            else -> {
                val builder = p1 as KodeinBuilder
                ConfirmationViewModelImpl(builder.directDi.instance(org.kodein.type.GenericJVMTypeTokenDelegate(
                    org.kodein.type.typeToken(ImageLoaderToken().superType) as org.kodein.type.JVMTypeToken<app.sollerix.SharedStyleFlowProvider>,
                    app.sollerix.SharedStyleFlowProvider::class.java
                ), null))
            }
        }
    }
}
