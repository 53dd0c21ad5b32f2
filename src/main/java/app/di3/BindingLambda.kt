/*
 * Dispatches on a numeric id to one of several unrelated functions of two untyped arguments, and
 * each branch casts its inputs to the types it needs. Some ids build view models by resolving
 * every constructor dependency from the Kodein DirectDI passed as the first argument, and one of
 * them also takes a link from the argument holder passed as the second. Other ids search a list
 * for the index of the first visible item, or compare the values of two selection wrappers. No
 * state is kept between calls apart from the id fixed at construction.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package app.di3

import app.album.AlbumViewModelState
import app.album2.AlbumScreenState
import org.kodein.di.DirectDI as DIBuilder
import app.di2.ArgumentHolder
import app.media.ReleaseUiModel
import org.kodein.di.DirectDI as KodeinBuilder
import app.viewmodel.di.ActionTypeToken
import app.viewmodel.di.ExtrasTypeToken
import app.viewmodel.di.ReducerTypeToken
import app.viewmodel.di.ScopeHolderTypeToken
import app.viewmodel.di.ViewStateStoreTypeToken
import app.viewmodel.di.ViewStateTypeToken
import garnelin.GarneLinListViewModelImpl
import confirmation.ConfirmationViewModelImpl
import presentation.feature.settings2.PreferenceItemViewModelImpl
import search.ui.SearchState
import settingslink.PreferenceLink
import stage.StageViewModelImpl

/**
 * Several DI binding lambdas in one class; [id] selects the one that [invoke] runs.
 */
class BindingLambda(@JvmField val id: Int) : Function2<Any?, Any?, Any?> {
    /**
     * A wrong argument type for the chosen id makes a cast throw ClassCastException. The List cast
     * checks only that p1 is a List, so a wrong element type fails later, when an element is read.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Ids 0 to 6 pick a case. Any other id does not fail: it falls through to the else branch
        // and builds GarneLinListViewModelImpl.
        return when (id) {
            1 -> {
                val builder = p1 as KodeinBuilder
                with(PresentationDiModule.presentationModule) {
                    // Every dependency is looked up the same way: a TypeReference subclass
                    // captures the generic type in its superType, typeToken wraps it, the delegate
                    // pairs that token with the raw class, and null is passed as the second
                    // argument.
                    ConfirmationViewModelImpl(builder.directDi.instance(org.kodein.type.GenericJVMTypeTokenDelegate(
                        org.kodein.type.typeToken(PresentationDiModule.SharedStyleFlowProviderTypeToken().superType) as org.kodein.type.JVMTypeToken<app.sollerix.SharedStyleFlowProvider>,
                        app.sollerix.SharedStyleFlowProvider::class.java
                    ), null))
                }
            }
            2 -> {
                val builder = p1 as KodeinBuilder
                val arguments = p2 as ArgumentHolder
                with(PresentationDiModule.presentationModule) {
                    // The preference link is the argument at position 0 of the holder. If
                    // resolveArgument yields anything other than a PreferenceLink.Item, the cast
                    // throws before any dependency is resolved.
                    val link = resolveArgument(builder, "\$this\$viewModel", arguments, "<destruct>", 0) as PreferenceLink.Item
                    // Arguments are positional, so they must follow the constructor's order:
                    // Application, the link, ResourcesFlow, PreferenceItemHub,
                    // PreferenceItemComplexHub, StoreFlows, then SharedStyleFlowProvider.
                    PreferenceItemViewModelImpl(builder.directDi.instance(org.kodein.type.GenericJVMTypeTokenDelegate(
                        org.kodein.type.typeToken(PresentationDiModule.ApplicationTypeToken().superType) as org.kodein.type.JVMTypeToken<android.app.Application>,
                        android.app.Application::class.java
                    ), null), link, builder.directDi.instance(org.kodein.type.GenericJVMTypeTokenDelegate(
                        org.kodein.type.typeToken(PresentationDiModule.ResourcesFlowTypeToken().superType) as org.kodein.type.JVMTypeToken<galtevio.ResourcesFlow>,
                        galtevio.ResourcesFlow::class.java
                    ), null), builder.directDi.instance(org.kodein.type.GenericJVMTypeTokenDelegate(
                        org.kodein.type.typeToken(PresentationDiModule.PreferenceItemHubType().superType) as org.kodein.type.JVMTypeToken<presentation.feature.settings.PreferenceItemHub>,
                        presentation.feature.settings.PreferenceItemHub::class.java
                    ), null), builder.directDi.instance(org.kodein.type.GenericJVMTypeTokenDelegate(
                        org.kodein.type.typeToken(PresentationDiModule.PreferenceItemComplexHubType().superType) as org.kodein.type.JVMTypeToken<presentation.feature.settings.PreferenceItemComplexHub>,
                        presentation.feature.settings.PreferenceItemComplexHub::class.java
                    ), null), builder.directDi.instance(org.kodein.type.GenericJVMTypeTokenDelegate(
                        org.kodein.type.typeToken(PresentationDiModule.StoreFlowsTypeToken().superType) as org.kodein.type.JVMTypeToken<domain.repository.StoreFlows>,
                        domain.repository.StoreFlows::class.java
                    ), null), builder.directDi.instance(org.kodein.type.GenericJVMTypeTokenDelegate(
                        org.kodein.type.typeToken(PresentationDiModule.SharedStyleFlowProviderTypeToken1().superType) as org.kodein.type.JVMTypeToken<app.sollerix.SharedStyleFlowProvider>,
                        app.sollerix.SharedStyleFlowProvider::class.java
                    ), null))
                }
            }
            // Returns the index of the first release whose release id equals
            // firstVisibleReleaseId, or -1. Because forEachIndexed is inline, the return inside it
            // leaves invoke itself. Example: ids 10, 20, 30 with firstVisibleReleaseId 20 give 1,
            // while 40 or an empty list gives -1.
            3 -> {
                val releases = p1 as List<ReleaseUiModel>
                val state = p2 as SearchState
                releases.forEachIndexed { index, t ->
                    if (t.releaseState.release.id == state.firstVisibleReleaseId) return index
                }
                -1
            }
            // Returns the index of the first foreground that has any anchor whose id equals
            // firstVisibleId, or -1 if none does. Example: foregrounds with anchor ids [1, 2] and
            // [3] give 0 for firstVisibleId 2 and 1 for 3. A foreground with no anchors never
            // matches.
            4 -> {
                val model = p1 as AlbumScreenState
                val state = p2 as AlbumViewModelState
                model.foregrounds.forEachIndexed { index, r ->
                    if (r.anchors.any { it.id == state.firstVisibleId }) return index
                }
                -1
            }
            // Returns a Boolean from comparing the two wrapped values with ==, so the equals of
            // the value type decides the result.
            6 -> (p1 as StageViewModelImpl.SelectedPreSelectedWrapper).value == (p2 as StageViewModelImpl.SelectedPreSelectedWrapper).value
            else -> {
                val builder = p1 as KodeinBuilder
                // The six dependencies are positional and resolved in constructor order:
                // ConfigProvider, VersionCodeProvider, ReleaseRepository, FileRepository,
                // EmptyFlowProvider, SharedStyleFlowProvider. Each token's superType is cast to
                // the type it must supply.
                GarneLinListViewModelImpl(
                    builder.directDi.instance(org.kodein.type.GenericJVMTypeTokenDelegate(
                        org.kodein.type.typeToken(ViewStateTypeToken().superType) as org.kodein.type.JVMTypeToken<domain.repository.ConfigProvider>,
                        domain.repository.ConfigProvider::class.java
                    ), null),
                    builder.directDi.instance(org.kodein.type.GenericJVMTypeTokenDelegate(
                        org.kodein.type.typeToken(ViewStateStoreTypeToken().superType) as org.kodein.type.JVMTypeToken<domain.usecase.VersionCodeProvider>,
                        domain.usecase.VersionCodeProvider::class.java
                    ), null),
                    builder.directDi.instance(org.kodein.type.GenericJVMTypeTokenDelegate(
                        org.kodein.type.typeToken(ScopeHolderTypeToken().superType) as org.kodein.type.JVMTypeToken<domain.repository.ReleaseRepository>,
                        domain.repository.ReleaseRepository::class.java
                    ), null),
                    builder.directDi.instance(org.kodein.type.GenericJVMTypeTokenDelegate(
                        org.kodein.type.typeToken(ExtrasTypeToken().superType) as org.kodein.type.JVMTypeToken<app.file.repository.FileRepository>,
                        app.file.repository.FileRepository::class.java
                    ), null),
                    builder.directDi.instance(org.kodein.type.GenericJVMTypeTokenDelegate(
                        org.kodein.type.typeToken(ActionTypeToken().superType) as org.kodein.type.JVMTypeToken<app.settings.EmptyFlowProvider>,
                        app.settings.EmptyFlowProvider::class.java
                    ), null),
                    builder.directDi.instance(org.kodein.type.GenericJVMTypeTokenDelegate(
                        org.kodein.type.typeToken(ReducerTypeToken().superType) as org.kodein.type.JVMTypeToken<app.sollerix.SharedStyleFlowProvider>,
                        app.sollerix.SharedStyleFlowProvider::class.java
                    ), null)
                )
            }
        }
    }
}
