/*
 * Connects the page's account object to EvmeZaAccountApi. attach enables the script. Page calls
 * reach JsToKotlinBridge, which runs the matching API effect in GlobalScope, opens a failure
 * screen on error, and then writes a CallbackResult back to the page on the main thread under the
 * caller's key. Observations started by register are kept by key until unregister or detach
 * disposes them. Factory builds each plugin with an API tied to the fragment's lifecycleScope.
 */
package app.evmeza

import android.webkit.WebView
import androidx.lifecycle.lifecycleScope
import app.analytics.AnalyticsDispatcher
import app.analytics.AnalyticsStartFunction
import app.flow2.FlowRegistration
import app.content2.launch
import app.io.IO
import app.io.asEffect
import app.io.effectTap
import app.io.throwIfFatal
import app.model.FailureActionScreen
import app.webview3.BatchingExecutor
import app.webview3.JsBridgeComponent
import arrow.core.Either
import di.saveClass
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.withContext
import org.kodein.di.direct
import org.kodein.di.instanceOrNull
import presentation.core.fragment.BaseFragment
import presentation.feature.navigation.NavigationEvent
import screenstate.analyticsData
import pelvorix.ecommerce.ui.webpurchaseaccountapi.EvmeZaAccountJsToKotlinApiHolder

class EvmeZaAccountPlugin(
    val fragment: BaseFragment<*>,
    view: WebView,
    batchingExecutor: BatchingExecutor,
    private val evmeZaAccountApi: EvmeZaAccountApi
): JsBridgeComponent {

    /**
     * Not read or assigned anywhere in this class.
     */
    private var callbacks: ((String) -> Unit)? = null

    private val jsBridge = JsToKotlinBridge()
    /**
     * The holder passed as context wraps jsBridge, so page calls reach the methods below.
     */
    private val bridgeHolder = EvmeZaAccountJsApi(
        "evmeZaAccountApi",
        view,
        batchingExecutor,
        context = EvmeZaAccountJsToKotlinApiHolder(jsBridge)
    )

    override fun attach() {
        bridgeHolder.enable()
    }

    override fun detach() {
        // Only observations need cleanup here; one-shot calls already running in GlobalScope are
        // not cancelled.
        val registrations = jsBridge.registrations
        // Iterates over a copy of the values, so disposing does not walk the live map; the map is
        // cleared afterwards.
        registrations.values.toList().forEach {
            it.dispose()
        }
        registrations.clear()
    }

    inner class JsToKotlinBridge : AccountApi {

        val registrations = LinkedHashMap<String, FlowRegistration>()

        /**
         * Runs block and then hands its success or failure to callback as an Either.
         */
        fun launch(block: suspend () -> Any?,
                   callback: (Either<Throwable, Any?>) -> Unit
        ) {
            val effect = asEffect {
                try {
                    block()
                } catch (t: Throwable) {
                    // Fatal throwables propagate unchanged; only non-fatal ones take the
                    // failure-screen path.
                    t.throwIfFatal()
                    // A failure while navigating is swallowed so that the original error t is the
                    // one rethrown.
                    try {
                        fragment.send(NavigationEvent.NavigateModel(FailureActionScreen(t)))
                    } catch (notIgnore: Throwable) {
                    }
                    // Rethrowing makes the error the failure side of the result given to callback,
                    // so the page still gets an answer.
                    throw t
                }
            }
            suspend {
                val result = effect()
                try {
                    // callback touches the WebView, so it is switched to the main thread.
                    withContext(Dispatchers.Main) {
                        callback(result)
                    }
                } catch (notIgnore: Throwable) {
                    // A non-fatal error from callback is dropped, so the result is still returned.
                    notIgnore.throwIfFatal()
                }
                result
            }.launch(GlobalScope)
        }

        override fun signUp(
            callbackKey: String,
            username: String,
            password: String
        ) {
            // Delegates to the AccountApi default for this shorter form.
            super.signUp(callbackKey, username, password)
        }

        override fun signUp(
            callbackKey: String,
            username: String,
            password: String,
            autoLogin: Boolean
        ) {
            // Delegates to the AccountApi default for this form.
            super.signUp(callbackKey, username, password, autoLogin)
        }

        override fun signUp(
            callbackKey: String,
            username: String,
            password: String,
            autoLogin: Boolean,
            country: String?,
            currency: String?,
            supportedCurrencies: Array<out String>?,
            locale: String?
        ) {
            launch(
                   evmeZaAccountApi.register(
                    username,
                    password,
                    autoLogin,
                    country,
                    currency,
                    supportedCurrencies,
                    locale
                ).effectTap {
                    // Analytics is optional: a null lookup means nothing is started, and
                    // registration still succeeds.
                    val startFunction = fragment.di.direct.instanceOrNull<AnalyticsStartFunction>()
                    saveClass(AnalyticsStartFunction::class.java)
                    if (startFunction != null) {
                        // Starts the analytics effect only after the fragment has loaded, as a
                        // separate job whose result is ignored.
                        fragment.runAfterLoad {
                            asEffect(startFunction(fragment.analyticsData()) as IO<Any?>).launch(GlobalScope)
                        }
                    }

                }
            ) { result ->
                bridgeHolder.evaluateIfEnabled(CallbackResult(result, callbackKey))
            }
        }

        override fun logIn(
            callbackKey: String,
            username: String,
            password: String) {

            launch(
                evmeZaAccountApi.login(
                    username,
                    password
                ).effectTap {
                    // Same optional pattern as signUp, using the dispatcher instead of the start
                    // function.
                    val dispatcher = fragment.di.direct.instanceOrNull<AnalyticsDispatcher>()
                    saveClass(AnalyticsDispatcher::class.java)
                    if (dispatcher != null) {
                        fragment.runAfterLoad {
                            asEffect(dispatcher(fragment.analyticsData()) as IO<Any?>).launch(GlobalScope)
                        }
                    }
                }
            ) { result ->
                bridgeHolder.evaluateIfEnabled(CallbackResult(result, callbackKey))
            }
        }

        override fun logOut(callbackKey: String) {
            // Needs no extra arguments; the result goes back under callbackKey like the others.
            launch(
                evmeZaAccountApi.logout()
            ) { result ->
                bridgeHolder.evaluateIfEnabled(CallbackResult(result, callbackKey))
            }
        }

        override fun register(callbackKey: String) {
            // Re-registering a key disposes the old observation first. For example, register("k")
            // twice leaves one live observation, not two.
            unregister(callbackKey)

            // Each state change is pushed to the page under the same key, so the page's observe
            // callback can fire many times.
            val disposable = evmeZaAccountApi.observe { state ->
                bridgeHolder.evaluateIfEnabled(CallbackResult(state, callbackKey))
            }
            registrations[callbackKey] = disposable
        }

        override fun unregister(callbackKey: String) {
            // Does nothing for an unknown key.
            registrations.remove(callbackKey)?.dispose()
        }
    }

    internal class Factory(
        private val evmeZaAccountApiFactory: EvmeZaAccountApi.ApiFactory
    ) : JsBridgeComponent.Factory {
        /**
         * The name this factory is registered under.
         */
        override val name get() = "MEDIABOX_PURCHASE_ACCOUNT_API"
        override fun create(
            fragment: BaseFragment<*>,
            view: WebView,
            batchingExecutor: BatchingExecutor
        ): JsBridgeComponent {

            // Each create call builds a new plugin and a new API scoped to the fragment's
            // lifecycle.
            return EvmeZaAccountPlugin(
                fragment,
                view,
                batchingExecutor,
                evmeZaAccountApiFactory.create(fragment.lifecycleScope)
            )
        }
    }
}
