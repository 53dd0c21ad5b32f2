/*
 * Dispatches on caseId to one of seven unrelated actions, casting the captured receiver and the
 * incoming value to the types that case expects. Most cases act for their side effect and return
 * Unit, while case 5 returns a decoded entity or null. Nothing checks the receiver or value
 * against caseId, so a receiver or value of the wrong type for the chosen case throws
 * ClassCastException.
 */
package app.wheel

import android.view.View
import app.bookmark.sync.SwitchLambda
import app.core.DispatchProvider
import app.di2.openFragmentUrl
import app.ecommerce.status.StatusViewModel
import app.player.web.ActionHandler
import app.types.DiAware
import app.widget.ext.FontLinkReceiver
import bindings.ProviderBinding
import pelvorix.ecommerce.entity.SyncStatusEntity
import ecommerce.ui.EcommerceViewStyleProvider
import errors.IllegalStateError
import initializers.LazyLambda
import link.Link
import login.LoginEvent
import login.LoginFragment
import login.LoginViewModel
import org.kodein.type.generic
import paywall2.PaywallFragment
import paywall2.PaywallIntentHandler
import paywall2.PaywallViewModel
import presentation.widget.SectorModel
import presentation.widget.layer.LayerGroupView
import registration.remote.SyncLocalRepositoryImpl
import serialization.DecodeOptions
import splash.SplashCallback

// Runs one of several callbacks, chosen by caseId, against the captured receiver.
class WheelCallbacks(
    private val receiver: Any?,
    private val caseId: Int
) : (Any?) -> Any? {
    override operator fun invoke(value: Any?): Any? {
        // Case numbers are fixed when the instance is constructed, and any number outside 0 to 5
        // falls through to the login case.
        when (caseId) {
            0 -> {
                val fragment = receiver as WheelFragment
                val item = value as WheelItemUi
                // Copies the item's navigationHost onto the fragment, and the !! throws if the
                // item has no value.
                fragment.navigationHost = item.value!!.navigationHost
                return Unit
            }
            1 -> {
                // Writes the value into the shared ObjectRef, so code holding that reference reads
                // the latest SectorModel.
                val ref = receiver as kotlin.jvm.internal.Ref.ObjectRef<SectorModel>
                ref.element = value as SectorModel
                return Unit
            }
            2 -> {
                val layerGroup = receiver as LayerGroupView
                val layers = value as List<*>
                layerGroup.updateLayerViews(layers)
                val state = layerGroup.loadedState
                // Unit is assigned to loadedState only after updateLayerViews returns, so
                // observers of that state find the new layers already in place.
                state.value = Unit
                return Unit
            }
            3 -> {
                val fragment = receiver as PaywallFragment
                val builder = value as DiAware.Builder
                val context = DispatchProvider(
                    kind = 22,
                    payload = fragment
                )
                // The lazy wrapper is read at once, so the parent container is built here and
                // extended before any of the bindings below are registered.
                DiAware.Builder.Companion.extend(
                    builder,
                    lazy(LazyLambda(context, 1)).value as DiAware
                )
                // Each bind returns a handle, and its register call attaches a ProviderBinding
                // keyed by the builder's context type, with a creator that captures the fragment.
                val ref = builder.bind(
                    generic<PaywallViewModel>(),
                    null,
                    null
                )
                val viewModelCreator = PaywallIntentHandler(kind = 1, owner = fragment)
                val type = builder.contextType()
                val provider = generic<PaywallViewModel>()
                ref.register(
                    ProviderBinding(
                        contextType = type,
                        argType = provider,
                        creator = viewModelCreator
                    )
                )
                val ref2 = builder.bind(
                    generic<EcommerceViewStyleProvider>(),
                    null,
                    null
                )
                val styleProviderCreator = SwitchLambda(kind = 29, captured = fragment)
                val type2 = builder.contextType()
                val provider2 = generic<PaywallViewModel>()
                ref2.register(
                    ProviderBinding(
                        contextType = type2,
                        argType = provider2,
                        creator = styleProviderCreator
                    )
                )
                val ref3 = builder.bind(
                    generic<StatusViewModel>(),
                    null,
                    null
                )
                val statusCreator = SplashCallback(kind = 4, target = fragment)
                val type3 = builder.contextType()
                val provider3 = generic<StatusViewModel>()
                ref3.register(
                    ProviderBinding(
                        contextType = type3,
                        argType = provider3,
                        creator = statusCreator
                    )
                )
                // This is the fourth binding, after PaywallViewModel, EcommerceViewStyleProvider
                // and StatusViewModel, and each one gets its own creator object.
                val ref4 = builder.bind(
                    generic<LoginViewModel>(),
                    null,
                    null
                )
                val loginCreator = ActionHandler(kind = 25, target = fragment)
                val type4 = builder.contextType()
                val provider4 = generic<LoginViewModel>()
                ref4.register(
                    ProviderBinding(
                        contextType = type4,
                        argType = provider4,
                        creator = loginCreator
                    )
                )
                return Unit
            }
            4 -> {
                val link = receiver as Link
                val view = value as View
                // Views that are not a FontLinkReceiver are left untouched, and the link is
                // assigned only when the cast succeeds.
                val fontLinkReceiver = view as? FontLinkReceiver
                if (fontLinkReceiver != null) {
                    fontLinkReceiver.fontLink = link
                }
                return Unit
            }
            5 -> {
                val repository = receiver as SyncLocalRepositoryImpl
                val json = value as String
                // Empty or whitespace-only input short-circuits to null without calling the
                // decoder.
                val blank = json.isBlank()
                val json2 = if (blank) null else json
                return if (json2 != null) {
                    // Decoding uses the repository's serializer, and the result is passed through
                    // orNull and cast, so the caller gets a SyncStatusEntity or null.
                    com.google.android.gms.internal.cast.JsonDecoding.decode(
                        json2,
                        repository.serializer,
                        SyncStatusEntity::class,
                        DecodeOptions(0)
                    ).orNull() as SyncStatusEntity?
                } else null
            }
            else -> {
                val fragment = receiver as LoginFragment
                val event = value as LoginEvent
                // Any event other than LoginEventSuccess throws IllegalStateError, and on success
                // openFragmentUrl is called with the fragment and null.
                if (event as? LoginEvent.LoginEventSuccess == null) {
                    throw IllegalStateError()
                } else {
                    openFragmentUrl(fragment, null)
                }
                return Unit
            }
        }
    }
}
