/*
 * Connects a web page's in-app purchase calls to the native store through a JS bridge. The page
 * registers callback keys, and each key gets its own store subscription whose results the bridge
 * pushes back to it. A purchase either runs at once or first opens the gate screen with a fresh
 * receiver id and waits, through the navigation actor, for a GartaLio message that passed. The
 * purchase chains the current load result down to the product's purchase action, and the page
 * learns only whether it succeeded.
 */
package web.purchase

import android.webkit.WebView
import androidx.lifecycle.lifecycleScope
import app.di2.PaywallLinkKey as LinkKey
import app.feedback2.FragmentNavigationHelper
import app.model.ParcelableFlag
import app.ui.support.GartaLioMessage
import app.ui.support.TestResult
import app.webview3.BatchingExecutor
import app.webview3.JsBridgeComponent
import arrow.core.Either
import arrow.core.flatMap
import arrow.core.flatten
import app.flow2.FlowRegistration
import either.toEither
import java.util.UUID
import link.Link
import logging.Logger
import navigation.NavigationReceiverId
import org.kodein.di.DirectDI
import org.kodein.di.instance
import org.kodein.di.instanceOrNull
import presentation.core.fragment.BaseFragment
import presentation.feature.navigation.MessageHub
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.actor
import presentation.feature.navigation.NavigationEvent
import presentation.feature.navigation.NavigationSignal
import presentation.feature.navigation.StatelessHandlerContinuation
import promo.PromoCodeValidator

internal class EvmeZaIapPlugin(
    private val fragment: BaseFragment<*>,
    webView: WebView,
    executor: BatchingExecutor,
    private val navigationMts: MessageHub,
    private val getGartaLioScreenLink: () -> Link,
    private val evmeZaIapApi: EvmeZaIapApi,
    private val purchaseApi: PromoCodeValidator?
) : JsBridgeComponent {

    lateinit var stringListener: (String) -> Unit

    private val callbackRegistry = CallbackRegistry()

    /**
     * Takes the observers of navigation feedback; the hub's messages reach the observer of their receiver id.
     */
    private val navigationActor = fragment.lifecycleScope.actor<NavigationSignal>(capacity = Channel.BUFFERED) {
        // The actor's whole channel goes to the continuation. The actor runs in the fragment's
        // lifecycle scope, so it ends with that lifecycle.
        StatelessHandlerContinuation(navigationMts).invokeSuspend(channel)
    }

    /**
     * callbackRegistry is passed in as the EvmeZaIapKotlinApi the bridge works with.
     */
    private val bridge = EvmeZaIapBridge(
        webView,
        executor,
        callbackRegistry
    )

    override fun attach() {
        // Disposes every current store registration and empties the map. Disposal runs over a list
        // copy of the values, and the map is cleared only afterwards.
        callbackRegistry.registrations.let { map ->
            map.values.toList().forEach {
                it.dispose()
            }
            map.clear()
        }
    }

    /**
     * Injects the page's purchase API (the bridge's script), as the other web APIs' detach does; registrations are
     * cleared on the next attach.
     */
    override fun detach() {
        bridge.enable()
    }

    /**
     * Resolves the shared dependencies once, when the factory is built. The promo code validator
     * is optional and stays null when it is not bound.
     */
    internal class EvmeZaIapPluginFactory(directDI: DirectDI) : JsBridgeComponent.Factory {
        private val evmeZaIapApiFactory: EvmeZaIapApi.Factory = directDI.instance()
        private val navigationMts: MessageHub = directDI.instance()
        private val getGartaLioScreenLink: () -> Link = directDI.instance(tag = LinkKey.GET_GATE_SCREEN_LINK)
        private val purchaseApi: PromoCodeValidator? = directDI.instanceOrNull()

        override val name: String = "MEDIABOX_PURCHASE_IAP_API"

        /**
         * Each plugin gets its own store API, tied to its fragment's lifecycle scope; the hub, the
         * link provider and the validator are shared.
         */
        override fun create(fragment: BaseFragment<*>, webView: WebView, executor: BatchingExecutor): JsBridgeComponent {
            return EvmeZaIapPlugin(
                fragment = fragment,
                webView = webView,
                executor = executor,
                evmeZaIapApi = evmeZaIapApiFactory.create(fragment.lifecycleScope),
                navigationMts = navigationMts,
                getGartaLioScreenLink = getGartaLioScreenLink,
                purchaseApi = purchaseApi
            )
        }
    }

    /**
     * An inner class, so it can reach the plugin's store API, bridge, fragment and navigation
     * actor. It maps each page callback key to one live store registration.
     */
    internal inner class CallbackRegistry : EvmeZaIapKotlinApi {
        val registrations: MutableMap<String, FlowRegistration> = mutableMapOf()

        /** The store's name, which the page receives with each state as its gateway. */
        val gateway: String get() = evmeZaIapApi.storeName

        /**
         * This is null exactly when no PromoCodeValidator was injected; otherwise it references
         * _launchPromoCodeFlow.
         */
        override val launchPromoCodeFlow: (() -> Unit)? =
            if (purchaseApi != null) ::_launchPromoCodeFlow
            else null

        /**
         * Unregistering first means that registering the same key again disposes the old
         * subscription before a new one replaces it. Every store emission is forwarded to the page
         * under the same key.
         */
        override fun register(callbackKey: String) {
            unregister(callbackKey)
            registrations[callbackKey] = evmeZaIapApi.createStore {
                bridge.notifyLoadResult(callbackKey, it)
            }
        }

        override fun unregister(callbackKey: String) {
            // remove returns null for an unknown key, so unregistering twice does nothing.
            registrations.remove(callbackKey)?.dispose()
        }

        /**
         * With the gate, the observer is sent to the actor before the navigation event goes out,
         * so the gate's answer, addressed by the same receiver id, has an observer waiting for it.
         */
        override fun purchase(callbackKey: String, productId: String, withGartaLio: Boolean) {
            if (!withGartaLio) notifyPurchaseResult(callbackKey, productId)
            else {
                // A new random id per gated purchase keeps concurrent gate requests apart.
                val observeId = NavigationReceiverId(UUID.randomUUID().toString())
                navigationActor.trySend(
                    NavigationSignal.Observe(observeId) { message ->
                        // Only the gate's own message is an answer; a passed test runs the purchase.
                        val isGateMessage = message is GartaLioMessage
                        if (isGateMessage && (message as GartaLioMessage).testResult is TestResult.PassedResult) {
                            notifyPurchaseResult(callbackKey, productId)
                        }
                        isGateMessage
                    }
                )
                FragmentNavigationHelper.sendFeedback(
                    fragment =
                        fragment,
                    signal =
                        NavigationEvent.OfflineModeNavigationAction(
                            link =
                                getGartaLioScreenLink(),
                            options =
                                NavigationEvent.NavigationOptions(
                                    receiverId =
                                        observeId
                                )
                        )
                )
            }
        }

        /**
         * Each step turns its value into an Either, and flatten and flatMap stop at the first
         * Left. The steps are the load result, the state, the product for productId, and its
         * purchase action. The action then runs with the activity inside Either.catch, so a throw
         * from it, or from requireActivity on a detached fragment, also becomes a Left and the
         * page gets false.
         */
        fun notifyPurchaseResult(callbackKey: String, productId: String) {
            val result = evmeZaIapApi.loadResult.toEither().flatten()
                .flatMap { it.toEither() }
                .flatMap { it.products[productId].toEither() }
                .flatMap { it.purchase.toEither() }
                .flatMap { purchase ->
                    Either.catch { purchase(fragment.requireActivity()) }
                }
            // mapLeft is used only for logging; its return value is discarded, and result is
            // passed on unchanged.
            result.mapLeft {
                Logger.tag("EvmeZaIapApiPlugin")
                Logger.e("Failed to perform 'Purchase' action: $it")
            }
            // Only the success flag reaches the page; the purchase's return value and any error
            // stay native.
            bridge.notifyPurchaseResult(
                callbackKey,
                result.isRight()
            )
        }

        private fun _launchPromoCodeFlow() {
            // The promo code screen's model (app/promocode/FragmentTypeMapper opens PromoCodeFragment for it).
            FragmentNavigationHelper.sendFeedback(
                fragment = fragment,
                signal =
                    NavigationEvent.NavigateModel(
                        model =
                            ParcelableFlag
                    )
            )
        }
    }
}
