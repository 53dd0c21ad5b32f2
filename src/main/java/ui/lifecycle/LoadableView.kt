/*
 * Something whose load can be awaited and that holds work until it is loaded.
 */
package ui.lifecycle

import ui.lifecycle.LoadAwaitable

interface LoadableView : LoadAwaitable {
    fun runOnLoad(runnable: Runnable)
}
