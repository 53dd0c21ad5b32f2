/*
 * Links a WebView page to native purchase status. The page script calls register, unregister,
 * manageAccount and logOut on the evmeZaStatusApi interface, whose bridge object wraps the inner
 * registry. register subscribes to the status API for each callback key, and the account actions
 * run on the fragment and report success back through _onNativeCallback.
 */
package purchasestatus

import android.webkit.WebView
import androidx.lifecycle.lifecycleScope
import app.webview3.BatchingExecutor
import app.webview3.JsBridgeComponent
import app.web.ItemModel
import arrow.core.Either
import arrow.core.flatMap
import app.flow2.FlowRegistration
import either.toEither
import org.kodein.di.DirectDI
import org.kodein.di.instance
import presentation.core.fragment.BaseFragment
import presentation.feature.talmeno.web.webpurchasestatusapi.EvmeZaStatusJsToKotlinApiHolder
import timber.log.Timber

internal typealias PurchaseStatusCallbackKey = String

internal class PurchaseStatusBridge(
    private val fragment: BaseFragment<*>,
    view: WebView,
    batcher: BatchingExecutor,
    private val evmeZaStatusApi: PurchaseStatusApi,
) : JsBridgeComponent {

    private var onScriptChanged: ((PurchaseStatusCallbackKey) -> Unit)? = null
    /**
     * Declared before script because script's initializer captures it; with the order reversed,
     * the holder would receive null.
     */
    private val registry = PurchaseStatusCallbackRegistry()
    private val script = PurchaseStatusScript(
        "evmeZaStatusApi",
        view,
        batcher,
        EvmeZaStatusJsToKotlinApiHolder(registry),
    )

    /**
     * Disposes every stored subscription while iterating a toList snapshot, then empties the map
     * so later unregister calls find nothing.
     */
    override fun attach() {
        registry.callbacks.values.toList().forEach { it.dispose() }
        registry.callbacks.clear()
    }

    override fun detach() {
        script.enable()
    }

    /**
     * Builds the status API from the DI-provided factory on the fragment's lifecycleScope, so that
     * API is tied to the fragment's lifecycle.
     */
    class Factory(directDI: DirectDI) : JsBridgeComponent.Factory {
        private val evmeZaStatusApiFactory = directDI.instance<PurchaseStatusApi.Factory>()

        override fun create(
            fragment: BaseFragment<*>,
            view: WebView,
            batcher: BatchingExecutor,
        ): JsBridgeComponent {
            val scope = fragment.lifecycleScope
            val api = evmeZaStatusApiFactory.create(scope)
            return PurchaseStatusBridge(fragment, view, batcher, api)
        }

        /**
         * Matches the page global's name without its window prefix.
         */
        override val name: String
            get() {
                ItemModel.SETTINGS_API
                return "MEDIABOX_PURCHASE_STATUS_API"
            }
    }

    private inner class PurchaseStatusCallbackRegistry : PurchaseStatusCallbacks {

        val callbacks = mutableMapOf<PurchaseStatusCallbackKey, FlowRegistration>()

        override fun register(callbackKey: PurchaseStatusCallbackKey) {
            // Replaces a subscription rather than adding a second one when the page registers the
            // same key again.
            unregister(callbackKey)
            val handle = evmeZaStatusApi.observe {
                onScriptChanged?.invoke(callbackKey)
            }
            callbacks[callbackKey] = handle
        }

        override fun unregister(callbackKey: PurchaseStatusCallbackKey) {
            callbacks.remove(callbackKey)?.dispose()
        }

        /**
         * Runs the matching account's manage action with the fragment. Any Left along the chain is
         * logged and sent to the page as false. It can come from the state lookup, the action
         * conversion, or an exception caught from the action. A normal return sends true.
         */
        override fun manageAccount(callbackKey: PurchaseStatusCallbackKey, accountKey: String) {
            val handle = findAccount(accountKey)
                .flatMap { it.manage.toEither() }
                .flatMap { Either.catch { it(fragment) } }
                .also { result ->
                    result.mapLeft {
                        Timber.tag("WebSettingsApiPlugin").d("Failed to perform 'Manage account' action: $it")
                    }
                }
                .isRight()
            // Skipped while the script is disabled. The page runs the stored onComplete with the
            // boolean and then deletes it.
            script.evaluateIfEnabled {
                """
                    ${JsBridgeNames.PURCHASE_STATUS_API}._onNativeCallback("$callbackKey", $handle);
                """.trimIndent()
            }
        }

        /**
         * Same flow as manageAccount, using the account's signOut action.
         */
        override fun logOut(callbackKey: PurchaseStatusCallbackKey, accountKey: String) {
            val handle = findAccount(accountKey)
                .flatMap { it.signOut.toEither() }
                .flatMap { Either.catch { it(fragment) } }
                .also { result ->
                    result.mapLeft {
                        Timber.tag("WebSettingsApiPlugin").d("Failed to perform 'Sign out' action: $it")
                    }
                }
                .isRight()
            script.evaluateIfEnabled {
                """
                    ${JsBridgeNames.PURCHASE_STATUS_API}._onNativeCallback("$callbackKey", $handle);
                """.trimIndent()
            }
        }

        /**
         * Returns the first account in the current state whose gatewayKey equals accountKey.
         */
        private fun findAccount(accountKey: String) = evmeZaStatusApi
            .getState()
            .content
            .flatMap { it.find { account -> account.gatewayKey == accountKey }.toEither() }

    }
}
