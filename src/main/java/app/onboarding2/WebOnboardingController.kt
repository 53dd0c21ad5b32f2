/*
 * Connects a WebView page to the onboarding revision update. Each controller builds an
 * OnboardingScriptBuilder under the interface name webOnboardingApi. That builder is backed by an
 * OnboardingSeenBridge wrapped in WebOnboardingJsToKotlinApiHolder, so a page call to
 * setOnboardingSeen reaches updateOnboardingRevisionUseCase. WebOnboardingFactory resolves the use
 * case once from DI and passes it to every controller it creates.
 */
package app.onboarding2

import android.webkit.WebView
import app.content2.ScopedLauncher
import app.io.asEffect
import app.onboarding.UpdateOnboardingRevisionUseCase
import app.web.ItemModel
import app.webview3.BatchingExecutor
import app.webview3.JsBridgeComponent
import org.kodein.di.DirectDI
import kotlinx.coroutines.Dispatchers
import org.kodein.di.instance
import presentation.core.fragment.BaseFragment
import presentation.feature.talmeno.web.webonboardingapi.WebOnboardingJsToKotlinApiHolder

class WebOnboardingController(
  fragment: BaseFragment<*>,
  view: WebView,
  executor: BatchingExecutor,
  private val updateOnboardingRevisionUseCase: UpdateOnboardingRevisionUseCase,
): JsBridgeComponent {
  var callbacks: ((String) -> Unit)? = null

  /**
   * The injected script calls the interface by this same name, so the page object and the Kotlin
   * side both use webOnboardingApi. JavaScript runs through the batching executor.
   */
  private val scriptInjector: OnboardingScriptBuilder = OnboardingScriptBuilder(
    interfaceName = "webOnboardingApi",
    bridge = view,
    executeJs = executor,
    jsObject = WebOnboardingJsToKotlinApiHolder(OnboardingSeenBridge())
  )

  override fun attach() = Unit

  override fun detach() {
    scriptInjector.enable()
  }



  internal inner class OnboardingSeenBridge : OnboardingJsApi {
    override fun setOnboardingSeen() {
      // Runs the revision update as an effect through ScopedLauncher, on the main dispatcher.
      ScopedLauncher.launchProduction(
        effect = updateOnboardingRevisionUseCase().asEffect(),
        effectDispatchers = Dispatchers.Main
      )
    }
  }



  class WebOnboardingFactory(directDI: DirectDI) : JsBridgeComponent.Factory {
    /**
     * Resolved once for each factory, so all controllers it creates share this instance.
     */
    private val updateRevisionUseCase: UpdateOnboardingRevisionUseCase =
      directDI.instance()

    /**
     * Uses the onboarding API name, the same one that OnboardingApiConstants builds the window
     * object path from.
     */
    override val name: String
      get() = ItemModel.ONBOARDING_API.apiName

    override fun create(fragment: BaseFragment<*>, view: WebView, executor: BatchingExecutor): JsBridgeComponent {
      return WebOnboardingController(
        fragment = fragment,
        view = view,
        executor = executor,
        updateOnboardingRevisionUseCase = updateRevisionUseCase
      )
    }
  }
}
