/*
 * A bridge part that can be attached and detached, and a factory that builds one for a web view.
 */
package app.webview3

import android.webkit.WebView
import presentation.core.fragment.BaseFragment

public interface JsBridgeComponent {
  public fun attach()
  public fun detach()

  public interface Factory {
    public fun create(owner: BaseFragment<*>, webView: WebView, executor: BatchingExecutor): JsBridgeComponent
    public val name: String?
  }
}
