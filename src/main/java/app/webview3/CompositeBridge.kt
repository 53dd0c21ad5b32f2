/*
 * Merges several bridge components into one. The factory creates every component with one shared
 * batching executor that forwards to the caller's executor. Attach attaches each component in
 * turn. Detach turns batching on while the components detach, so all scripts they emit run as one
 * joined script.
 */
package app.webview3

import org.kodein.di.DirectDI
import android.webkit.WebView
import org.kodein.type.generic
import presentation.core.fragment.BaseFragment

public class CompositeBridge private constructor(
        private val bridges: List<JsBridgeComponent>,
        private val executor: BatchingExecutor
) : JsBridgeComponent {

  override fun attach() {
    bridges.forEach { it.attach() }
  }

  override fun detach() {
    executor.batching = true
    bridges.forEach { it.detach() }
    // Cleared before the flush, because flush does not reset batching and later scripts would
    // otherwise wait for another flush.
    executor.batching = false
    executor.flush()
  }

  public class CompositeFactory(di: DirectDI, factories: List<JsBridgeComponent.Factory>) : JsBridgeComponent.Factory {
    // Given factories followed by all factories bound in the container
    private val factories: List<JsBridgeComponent.Factory> =
            factories + di.AllInstances(generic<JsBridgeComponent.Factory>(), null)

    override val name: String?
      get() = null

    override fun create(owner: BaseFragment<*>, webView: WebView, executor: BatchingExecutor): JsBridgeComponent {
      val compositeExecutor = BatchingExecutor(executor)
      return CompositeBridge(factories.map { it.create(owner, webView, compositeExecutor) }, compositeExecutor)
    }
  }
}
