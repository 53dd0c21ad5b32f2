/*
 * Runs script snippets through executeJs one at a time, or, while batching is set, holds them
 * until flush joins them with newlines into one script.
 */
package app.webview3

public class BatchingExecutor(private val executeJs: (js: String) -> Unit) : (String) -> Unit {

  private val toEvaluate: MutableList<String> = mutableListOf()

  var batching: Boolean = false

  override operator fun invoke(js: String) {
    toEvaluate.add(js)
    if (!this.batching) {
      flush()
    }
  }

  fun flush() {
    if (toEvaluate.isEmpty()) return
    val script = toEvaluate.joinToString(separator = "\n")
    toEvaluate.clear()
    executeJs(script)
  }
}
