/*
 * Builds view models for Kodein through one untyped three-argument function, where extraInfo picks
 * the branch. The first argument is always cast to the DirectDI scope and the second to a nullable
 * saved-state type. Branch 1 builds the web archive player view model from that state and injected
 * services. Branch 0 also reads an ArgumentHolder from the third argument and turns its second
 * entry into StageArgs before building the stage view model. PlainStatefulViewModelFactory fits a
 * state-free definition into the same three-parameter shape.
 */
package app.di3

import android.os.Bundle
import app.di2.ArgumentHolder
import app.di2.PaywallLinkKey
import app.events3.MessageChannel
import app.model.SectorId
import app.access.AccessManager
import domain.resolver.ButtonLinkResolver as PermissionChecker
import app.presentation.common.VisualHelper
import app.settings.DefaultFalseFlowProvider
import app.stage.StageScreenLink
import app.template.TemplatePlugin
import org.kodein.di.DirectDI as KodeinBuilder
import app.variable.VariableScope
import app.permission.PermissionManager
import app.gallery.GalleryBitmapSaver
import app.gallery.StoragePermissionsProvider
import app.gallery.SavedStateSaver
import app.gallery.WebArchiveGet
import app.player.web.PlayerWebArchiveViewModelState as ArchiveViewModelState
import app.player.web.PlayerWebArchiveViewModelImpl
import app.webserver.ResourceServer
import domain.repository.ReleaseSources
import domain.repository.StoreFlows
import domain.usecase.media.IsEmptyFlowProvider
import domain.usecase.media.IsReadyFlowProvider
import domain.usecase.media.PlaylistHiddenIdsUseCase
import domain.usecase.media.PlaylistOrderedIdsProvider
import domain.usecase.sound.SoundEffectWheelSectorSelectedEnabledFlowUseCase
import link.LinkSource
import org.kodein.di.instance
import galtevio.ResourcesFlow
import galtevio.VisualModelFlow
import stage.StageArgs
import stage.StageViewModelImpl
import stage.StageViewModelState
import android.os.Parcelable
import androidx.lifecycle.ViewModel

/**
 * extraInfo is fixed at construction, so each instance always builds the same kind of view model.
 */
class StatefulViewModelFactory(
    val extraInfo: Int,
) : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Arguments are cast without checks, so a wrong type in any slot a branch reads throws
     * ClassCastException instead of returning null.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // Only 1 and 0 are handled; any other value returns Unit rather than a view model, and no
        // argument is cast.
        return when (extraInfo) {
            1 -> with(p1 as KodeinBuilder) {
                // The nullable cast lets a null p2 through, and it is handed on as savedState
                // unchanged.
                val savedStateMap = p2 as ArchiveViewModelState?

                // The two content-score use cases have no type argument, so Kodein resolves them from
                // the constructor parameters' types.
                PlayerWebArchiveViewModelImpl(
                    webServer = instance<ResourceServer>(),
                    linkFsRepository = instance<ReleaseSources>(),
                    permissionManager = instance<PermissionManager>(),
                    trackContentScoreUseCase = instance(),
                    clearContentScoreUseCase = instance(),
                    saveBitmapToGalleryUseCase = instance<GalleryBitmapSaver>(),
                    saveBitmapToGalleryPermissionsUseCase = instance<StoragePermissionsProvider>(),
                    webArchiveSaveState = instance<SavedStateSaver>(),
                    webArchiveGet = instance<WebArchiveGet>(),
                    messageInSink = instance<MessageChannel>(),
                    savedState = savedStateMap,
                )
            }

            0 -> with(p1 as KodeinBuilder) {
                val savedStateMap = p2 as StageViewModelState?
                val arguments = p3 as ArgumentHolder

                // Index 0 must hold a StageScreenLink, or the cast fails before any dependency is
                // resolved.
                val argument4 = arguments.getArgument<Any?>(0) as StageScreenLink
                // Index 1 is read as Any? because it may be a Bundle, a ready StageArgs or
                // something else.
                val newText3 = arguments.getArgument<Any?>(1)

                // For example, a Bundle whose "itemId" is "a1" gives StageArgs with SectorId("a1")
                // selected, while a Bundle without that key gives a null selectedItem. An existing
                // StageArgs passes through unchanged, and null or any other value falls back to
                // StageArgs(null).
                val newText = when (val newText2 = newText3) {
                    is Bundle -> StageArgs(selectedItem = newText2.getString("itemId")?.let { itemId ->
                        StageArgs.SelectedItem(SectorId(
                            itemId
                        ))
                    })

                    is StageArgs -> newText2
                    else -> StageArgs(null)
                }
                // The three PaywallLinkKey tags tell apart bindings whose type is inferred from
                // the parameter, and AccessManager is likewise looked up under its own tag.
                StageViewModelImpl(
                    inputData = argument4,
                    archiveData = savedStateMap,
                    bookmarkFactory = instance(tag = PaywallLinkKey.GET_PAYWALL_SCREEN_LINK),
                    searchFactory = instance(tag = PaywallLinkKey.GET_SEARCH_SCREEN_LINK),
                    settingsFactory = instance(tag = PaywallLinkKey.GET_SETTINGS_SCREEN_LINK),
                    messageSender = instance<MessageChannel>(),
                    mediaClickListener = instance<VisualHelper>(),
                    statuses = instance<VisualModelFlow>(),
                    statuses2 = instance<AccessManager>(tag = "access_manager"),
                    statuses3 = instance<VariableScope>(),
                    resourceCrossPlatformLink = instance<ResourcesFlow>(),
                    crossPlatformLink = instance<LinkSource>(),
                    statuses4 = instance<PermissionChecker>(),
                    pictureSource = instance<TemplatePlugin>(),
                    storeFlows = instance<StoreFlows>(),
                    wheelTypeAdder = instance<SoundEffectWheelSectorSelectedEnabledFlowUseCase>(),
                    isPaywallVisible = instance<DefaultFalseFlowProvider>(),
                    statuses7 = instance<PlaylistHiddenIdsUseCase>(),
                    statuses8 = instance<PlaylistOrderedIdsProvider>(),
                    isReadyUseCase = instance<IsReadyFlowProvider>(),
                    isEmptyUseCase = instance<IsEmptyFlowProvider>(),
                    args = newText,
                )
            }

            else -> Unit
        }
    }
}

// Adapts a plain definition to the stateful signature; the saved state is not passed on.
internal class PlainStatefulViewModelFactory<out VM : ViewModel>(
    private val block: KodeinBuilder.(ArgumentHolder) -> VM
) : (KodeinBuilder, Parcelable, ArgumentHolder) -> VM {
    /**
     * The state parameter is non-null here, unlike the nullable saved state the branches above
     * accept.
     */
    override fun invoke(scope: KodeinBuilder, state: Parcelable, args: ArgumentHolder): VM = scope.block(args)
}
